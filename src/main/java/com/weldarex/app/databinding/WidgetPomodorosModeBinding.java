/*
 * Binds the icon, the TextSwitcher label and two text views of the widget_pomodoros_mode layout
 * into typed fields rooted at a caller-supplied container. inflate adds the layout's views to
 * parent and binds against it, so the binding's root is that container. bind checks the four ids
 * in a fixed order and throws on the first one it cannot find.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;

public final class WidgetPomodorosModeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView modeIcon;

  /**
   * findChildViewById is cast to the variable's type, so the view with id mode_label must be a
   * TextSwitcher or bind throws ClassCastException.
   */
  @NonNull
  public final TextSwitcher modeLabel;

  @NonNull
  public final TextView modeText1;

  @NonNull
  public final TextView modeText2;

  private WidgetPomodorosModeBinding(@NonNull View rootView, @NonNull ImageView modeIcon,
      @NonNull TextSwitcher modeLabel, @NonNull TextView modeText1, @NonNull TextView modeText2) {
    this.rootView = rootView;
    this.modeIcon = modeIcon;
    this.modeLabel = modeLabel;
    this.modeText1 = modeText1;
    this.modeText2 = modeText2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPomodorosModeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_pomodoros_mode, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetPomodorosModeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.mode_label;
      TextSwitcher modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.mode_text1;
      TextView modeText1 = ViewBindings.findChildViewById(rootView, id);
      if (modeText1 == null) {
        break missingId;
      }

      // Checked last, so a layout missing both mode_text1 and mode_text2 is reported as missing
      // mode_text1.
      id = R.id.mode_text2;
      TextView modeText2 = ViewBindings.findChildViewById(rootView, id);
      if (modeText2 == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null views, so every public field is set.
      return new WidgetPomodorosModeBinding(rootView, modeIcon, modeLabel, modeText1, modeText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a RadioGroup, its label and two RadioButtons from the widget_two_buttons_radio_group
 * layout into typed fields rooted at a caller-supplied container. inflate places the layout's
 * views into parent and then binds against it, so getRoot returns parent. bind looks up the four
 * ids in a fixed order and returns a binding only if every one is found; otherwise it throws,
 * naming the first missing id.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;

public final class WidgetTwoButtonsRadioGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView radioGroupLabel;

  @NonNull
  public final RadioButton radioGroupNo;

  @NonNull
  public final RadioButton radioGroupYes;

  private WidgetTwoButtonsRadioGroupBinding(@NonNull View rootView,
      @NonNull RadioGroup radioGroup, @NonNull TextView radioGroupLabel,
      @NonNull RadioButton radioGroupNo, @NonNull RadioButton radioGroupYes) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioGroupLabel = radioGroupLabel;
    this.radioGroupNo = radioGroupNo;
    this.radioGroupYes = radioGroupYes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTwoButtonsRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the views itself, so no separate addView call
    // follows.
    inflater.inflate(R.layout.widget_two_buttons_radio_group, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTwoButtonsRadioGroupBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.radio_group;
      // The group is found by id just like the buttons. bind checks only that each id exists below
      // rootView, not that the yes and no buttons sit inside this group.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_group_label;
      TextView radioGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLabel == null) {
        break missingId;
      }

      id = R.id.radio_group_no;
      RadioButton radioGroupNo = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupNo == null) {
        break missingId;
      }

      id = R.id.radio_group_yes;
      RadioButton radioGroupYes = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupYes == null) {
        break missingId;
      }

      return new WidgetTwoButtonsRadioGroupBinding(rootView, radioGroup, radioGroupLabel,
          radioGroupNo, radioGroupYes);
    }
    // id still holds the last id assigned before the break. For example, it is R.id.radio_group_no
    // when the group and label were found but the no button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the close, label, minus, plus and value views of the value switcher
 * dialog layout. Both inflate overloads inflate that layout and pass the root to bind, which looks
 * up each view once by id. getRoot then returns the root LinearLayout. A binding is built only
 * when all five views are found, so its fields are never null afterwards.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldarex.app.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Typed references to the views of R.layout.dialog_value_switcher, all resolved once in bind.
 */
public final class DialogValueSwitcherBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView switcherClose;

  @NonNull
  public final TextView switcherLabel;

  @NonNull
  public final ImageView switcherMinus;

  @NonNull
  public final ImageView switcherPlus;

  @NonNull
  public final TextView switcherValue;

  private DialogValueSwitcherBinding(@NonNull LinearLayout rootView, @NonNull ImageView switcherClose,
      @NonNull TextView switcherLabel, @NonNull ImageView switcherMinus,
      @NonNull ImageView switcherPlus, @NonNull TextView switcherValue) {
    this.rootView = rootView;
    this.switcherClose = switcherClose;
    this.switcherLabel = switcherLabel;
    this.switcherMinus = switcherMinus;
    this.switcherPlus = switcherPlus;
    this.switcherValue = switcherValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValueSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogValueSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the root itself, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_value_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogValueSwitcherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so when a break leaves the block it still holds the id of
      // the first missing view. The checks run in the order close, label, minus, plus, value.
      id = R.id.switcher_close;
      ImageView switcherClose = ViewBindings.findChildViewById(rootView, id);
      if (switcherClose == null) {
        break missingId;
      }

      id = R.id.switcher_label;
      TextView switcherLabel = ViewBindings.findChildViewById(rootView, id);
      if (switcherLabel == null) {
        break missingId;
      }

      id = R.id.switcher_minus;
      ImageView switcherMinus = ViewBindings.findChildViewById(rootView, id);
      if (switcherMinus == null) {
        break missingId;
      }

      id = R.id.switcher_plus;
      ImageView switcherPlus = ViewBindings.findChildViewById(rootView, id);
      if (switcherPlus == null) {
        break missingId;
      }

      id = R.id.switcher_value;
      TextView switcherValue = ViewBindings.findChildViewById(rootView, id);
      if (switcherValue == null) {
        break missingId;
      }

      return new DialogValueSwitcherBinding((LinearLayout) rootView, switcherClose, switcherLabel,
          switcherMinus, switcherPlus, switcherValue);
    }
    // Turns the id into its resource name for the message; for example, a layout without the plus
    // view fails here naming the switcher_plus id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

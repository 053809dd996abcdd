/*
 * Binds the label and value text views of the widget_number_input layout inside a caller-supplied
 * container. inflate places the layout's views in parent, and bind then finds both children by id
 * below that container, throwing if either is missing.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;

public final class WidgetNumberInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView numberInputLabel;

  @NonNull
  public final TextView numberInputValue;

  private WidgetNumberInputBinding(@NonNull View rootView, @NonNull TextView numberInputLabel,
      @NonNull TextView numberInputValue) {
    this.rootView = rootView;
    this.numberInputLabel = numberInputLabel;
    this.numberInputValue = numberInputValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNumberInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null at once and names the argument, because the annotation is not checked at
    // runtime and every later step uses parent as the container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_number_input, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetNumberInputBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.number_input_label;
      TextView numberInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberInputLabel == null) {
        break missingId;
      }

      id = R.id.number_input_value;
      TextView numberInputValue = ViewBindings.findChildViewById(rootView, id);
      if (numberInputValue == null) {
        break missingId;
      }

      // Both views were found by this point. Lookup order decides which id is reported when
      // several are missing; here the label is checked first.
      return new WidgetNumberInputBinding(rootView, numberInputLabel, numberInputValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the title, description and image of the widget_onboarding_text layout into typed fields,
 * using a container supplied by the caller as the root. inflate merges the layout's views into
 * parent and binds against parent. bind can also be called on its own for any view that already
 * holds those children. Either path returns a binding only when all three ids resolve.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;

public final class WidgetOnboardingTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView onboardingWidgetDescription;

  @NonNull
  public final ImageView onboardingWidgetImage;

  @NonNull
  public final TextView onboardingWidgetTitle;

  private WidgetOnboardingTextBinding(@NonNull View rootView,
      @NonNull TextView onboardingWidgetDescription, @NonNull ImageView onboardingWidgetImage,
      @NonNull TextView onboardingWidgetTitle) {
    this.rootView = rootView;
    this.onboardingWidgetDescription = onboardingWidgetDescription;
    this.onboardingWidgetImage = onboardingWidgetImage;
    this.onboardingWidgetTitle = onboardingWidgetTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOnboardingTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_onboarding_text, parent);
    // bind receives parent rather than the inflated result, so the ids are searched among parent's
    // descendants and getRoot later returns parent.
    return bind(parent);
  }

  @NonNull
  public static WidgetOnboardingTextBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.onboardingWidget_description;
      TextView onboardingWidgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWidgetDescription == null) {
        break missingId;
      }

      // The description is checked before the image and title, so if both the description and the
      // image are missing, the message names onboardingWidget_description.
      id = R.id.onboardingWidget_image;
      ImageView onboardingWidgetImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWidgetImage == null) {
        break missingId;
      }

      id = R.id.onboardingWidget_title;
      TextView onboardingWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingWidgetTitle == null) {
        break missingId;
      }

      return new WidgetOnboardingTextBinding(rootView, onboardingWidgetDescription,
          onboardingWidgetImage, onboardingWidgetTitle);
    }
    // The failed id is converted to its full resource name, so the exception message identifies
    // the missing child instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three required children of the onboarding_widget_6 layout, whose root is a
 * LinearLayout, into typed public fields. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up every child by id and either returns a binding with all fields set
 * or throws, so a returned instance never holds a null field.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.weldarex.app.R;
import com.weldarex.app.widget.OnBoardingDartWidget;
import com.weldarex.app.widget.OnBoardingTextWidget;

public final class OnboardingWidget6Binding implements ViewBinding {
  /**
   * Kept as LinearLayout so getRoot can return the narrower type its override declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OnBoardingDartWidget onboardingRepeatCircleWidget;

  @NonNull
  public final MaterialButton onboardingStartButton;

  @NonNull
  public final OnBoardingTextWidget onboardingTextWidget;

  private OnboardingWidget6Binding(@NonNull LinearLayout rootView,
      @NonNull OnBoardingDartWidget onboardingRepeatCircleWidget,
      @NonNull MaterialButton onboardingStartButton,
      @NonNull OnBoardingTextWidget onboardingTextWidget) {
    this.rootView = rootView;
    this.onboardingRepeatCircleWidget = onboardingRepeatCircleWidget;
    this.onboardingStartButton = onboardingStartButton;
    this.onboardingTextWidget = onboardingTextWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingWidget6Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view comes back detached and no container is used to build
    // the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingWidget6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout parameters. Attaching
    // separately below keeps root pointing at the inflated layout rather than at parent.
    View root = inflater.inflate(R.layout.onboarding_widget_6, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingWidget6Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.onboardingRepeatCircleWidget;
      OnBoardingDartWidget onboardingRepeatCircleWidget = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRepeatCircleWidget == null) {
        break missingId;
      }

      id = R.id.onboarding_start_button;
      MaterialButton onboardingStartButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStartButton == null) {
        break missingId;
      }

      id = R.id.onboardingTextWidget;
      OnBoardingTextWidget onboardingTextWidget = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTextWidget == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new OnboardingWidget6Binding((LinearLayout) rootView, onboardingRepeatCircleWidget,
          onboardingStartButton, onboardingTextWidget);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, if the circle
    // widget is found but the start button is not, id is R.id.onboarding_start_button, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

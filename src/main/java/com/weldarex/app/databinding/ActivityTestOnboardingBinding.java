/*
 * Gives a layout with a FrameLayout root typed, final access to its single OnBoardingView, found
 * by id. It inflates the tree from R.layout.activity_test_onboarding and binds it the same way,
 * failing with a named NullPointerException if the view is absent.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;
import com.weldarex.app.widget.OnBoardingView;

public final class ActivityTestOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OnBoardingView onBoardingView;

  private ActivityTestOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull OnBoardingView onBoardingView) {
    this.rootView = rootView;
    this.onBoardingView = onBoardingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind expects;
    // attachment to parent happens on the next lines.
    View root = inflater.inflate(R.layout.activity_test_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestOnboardingBinding bind(@NonNull View rootView) {
    // The id is recorded first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error report below, with id naming the view
    // that was not found.
    missingId: {
      id = R.id.onBoardingView;
      OnBoardingView onBoardingView = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound tree's root is not a FrameLayout.
      return new ActivityTestOnboardingBinding((FrameLayout) rootView, onBoardingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

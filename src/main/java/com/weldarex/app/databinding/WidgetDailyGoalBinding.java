/*
 * Binds the counter text and progression image of the widget_daily_goal layout inside a view group
 * the caller supplies. inflate adds the layout's views straight into parent and then binds against
 * parent, so the binding's root is that parent rather than a newly inflated view.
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

public final class WidgetDailyGoalBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. After inflate this is the caller's parent, so getRoot returns
   * the container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dailyGoalCounter;

  @NonNull
  public final ImageView dailyGoalProgression;

  private WidgetDailyGoalBinding(@NonNull View rootView, @NonNull TextView dailyGoalCounter,
      @NonNull ImageView dailyGoalProgression) {
    this.rootView = rootView;
    this.dailyGoalCounter = dailyGoalCounter;
    this.dailyGoalProgression = dailyGoalProgression;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDailyGoalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent. Its
    // return value is not needed because the lookup runs on parent.
    inflater.inflate(R.layout.widget_daily_goal, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetDailyGoalBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.daily_goal_counter;
      TextView dailyGoalCounter = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalCounter == null) {
        break missingId;
      }

      id = R.id.daily_goal_progression;
      ImageView dailyGoalProgression = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalProgression == null) {
        break missingId;
      }

      return new WidgetDailyGoalBinding(rootView, dailyGoalCounter, dailyGoalProgression);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

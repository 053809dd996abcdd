/*
 * Gives the clock screen typed, final references to its views, so callers use fields instead of
 * repeated lookups by id. Either inflate overload builds the tree from
 * R.layout.activity_clock_view and passes it to bind. bind can also be called on a tree inflated
 * elsewhere. It resolves seventeen children by id, casts the root for the container field, and
 * hands everything to the private constructor. If any view is absent, no instance is built and the
 * first missing id is reported.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;
import com.weldarex.app.widget.ClockWidget;
import com.weldarex.app.widget.DailyGoalWidget;
import com.weldarex.app.widget.PomodorosModeWidget;

public final class ActivityClockViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView clockActiveState;

  /**
   * Not found by id: bind assigns the root view itself here, so views added to this container go
   * directly under the layout's root.
   */
  @NonNull
  public final FrameLayout clockActivityContainer;

  @NonNull
  public final LinearLayout clockContainer;

  @NonNull
  public final ImageView clockHintCancel;

  @NonNull
  public final ImageView clockHintPause;

  @NonNull
  public final ImageView clockHintStart;

  @NonNull
  public final ImageView clockHintSwitchMode;

  @NonNull
  public final ImageView clockSettings;

  @NonNull
  public final TextView clockTimeLeft;

  @NonNull
  public final ClockWidget clockView;

  @NonNull
  public final DailyGoalWidget dailyGoalWidget;

  @NonNull
  public final PomodorosModeWidget pomodorosModeWidget;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView quoteAuthor;

  @NonNull
  public final LinearLayout quoteContainer;

  @NonNull
  public final TextView quoteLabel;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final TextView resetButton;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument reaching
   * it is null. The annotations state that contract but do not check it.
   */
  private ActivityClockViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView clockActiveState, @NonNull FrameLayout clockActivityContainer,
      @NonNull LinearLayout clockContainer, @NonNull ImageView clockHintCancel,
      @NonNull ImageView clockHintPause, @NonNull ImageView clockHintStart,
      @NonNull ImageView clockHintSwitchMode, @NonNull ImageView clockSettings,
      @NonNull TextView clockTimeLeft, @NonNull ClockWidget clockView,
      @NonNull DailyGoalWidget dailyGoalWidget, @NonNull PomodorosModeWidget pomodorosModeWidget,
      @NonNull ProgressBar progress, @NonNull TextView quoteAuthor,
      @NonNull LinearLayout quoteContainer, @NonNull TextView quoteLabel,
      @NonNull TextView quoteText, @NonNull TextView resetButton) {
    this.rootView = rootView;
    this.clockActiveState = clockActiveState;
    this.clockActivityContainer = clockActivityContainer;
    this.clockContainer = clockContainer;
    this.clockHintCancel = clockHintCancel;
    this.clockHintPause = clockHintPause;
    this.clockHintStart = clockHintStart;
    this.clockHintSwitchMode = clockHintSwitchMode;
    this.clockSettings = clockSettings;
    this.clockTimeLeft = clockTimeLeft;
    this.clockView = clockView;
    this.dailyGoalWidget = dailyGoalWidget;
    this.pomodorosModeWidget = pomodorosModeWidget;
    this.progress = progress;
    this.quoteAuthor = quoteAuthor;
    this.quoteContainer = quoteContainer;
    this.quoteLabel = quoteLabel;
    this.quoteText = quoteText;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed to FrameLayout so callers can use FrameLayout methods on the
    // root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityClockViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without attaching it. Attaching is done separately so that bind always receives the
    // layout's own root; when attaching, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_clock_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClockViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for every failed lookup. A break skips the constructor and
    // falls through to the error report below, with id still holding the id that was not found.
    missingId: {
      id = R.id.clock_activeState;
      TextView clockActiveState = ViewBindings.findChildViewById(rootView, id);
      if (clockActiveState == null) {
        break missingId;
      }

      // The root is used here instead of a lookup by id, and the cast throws ClassCastException if
      // the tree's root is not a FrameLayout.
      FrameLayout clockActivityContainer = (FrameLayout) rootView;

      id = R.id.clock_container;
      LinearLayout clockContainer = ViewBindings.findChildViewById(rootView, id);
      if (clockContainer == null) {
        break missingId;
      }

      id = R.id.clock_hint_cancel;
      ImageView clockHintCancel = ViewBindings.findChildViewById(rootView, id);
      if (clockHintCancel == null) {
        break missingId;
      }

      id = R.id.clock_hint_pause;
      ImageView clockHintPause = ViewBindings.findChildViewById(rootView, id);
      if (clockHintPause == null) {
        break missingId;
      }

      id = R.id.clock_hint_start;
      ImageView clockHintStart = ViewBindings.findChildViewById(rootView, id);
      if (clockHintStart == null) {
        break missingId;
      }

      id = R.id.clock_hint_switch_mode;
      ImageView clockHintSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (clockHintSwitchMode == null) {
        break missingId;
      }

      id = R.id.clock_settings;
      ImageView clockSettings = ViewBindings.findChildViewById(rootView, id);
      if (clockSettings == null) {
        break missingId;
      }

      id = R.id.clock_timeLeft;
      TextView clockTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (clockTimeLeft == null) {
        break missingId;
      }

      id = R.id.clockView;
      ClockWidget clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.dailyGoalWidget;
      DailyGoalWidget dailyGoalWidget = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalWidget == null) {
        break missingId;
      }

      id = R.id.pomodorosModeWidget;
      PomodorosModeWidget pomodorosModeWidget = ViewBindings.findChildViewById(rootView, id);
      if (pomodorosModeWidget == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quote_author;
      TextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.quote_container;
      LinearLayout quoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (quoteContainer == null) {
        break missingId;
      }

      id = R.id.quote_label;
      TextView quoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (quoteLabel == null) {
        break missingId;
      }

      id = R.id.quote_text;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      return new ActivityClockViewBinding((FrameLayout) rootView, clockActiveState,
          clockActivityContainer, clockContainer, clockHintCancel, clockHintPause, clockHintStart,
          clockHintSwitchMode, clockSettings, clockTimeLeft, clockView, dailyGoalWidget,
          pomodorosModeWidget, progress, quoteAuthor, quoteContainer, quoteLabel, quoteText,
          resetButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the entry. Only the first missing view in lookup order is reported, because the block exits
    // at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the settings screen typed, final references to its views, with a ScrollView as the root.
 * The inflate overloads build the tree from R.layout.activity_settings_view and pass it to bind.
 * bind can also take a tree inflated elsewhere. It finds twenty-four children by id in a fixed
 * order and casts the root itself for the scroll view field. It then hands all of them, in
 * constructor order, to the private constructor. Lookup stops at the first absent view, whose
 * resource name goes into the thrown NullPointerException, so a partly bound instance never
 * exists.
 */
package com.weldarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldarex.app.R;
import com.weldarex.app.widget.ColorSelectionWidget;
import com.weldarex.app.widget.NumberInputWidget;
import com.weldarex.app.widget.RadionButtonWidget;
import com.weldarex.app.widget.TwoButtonsRadioGroup;

public final class ActivitySettingsViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TwoButtonsRadioGroup settingsAutostartBreaks;

  @NonNull
  public final TwoButtonsRadioGroup settingsAutostartPomodoros;

  @NonNull
  public final ImageView settingsBack;

  /**
   * One of five NumberInputWidget fields. Their matching types mean only the ids used in bind tell
   * them apart.
   */
  @NonNull
  public final NumberInputWidget settingsBreakDuration;

  @NonNull
  public final ColorSelectionWidget settingsColorSelection;

  @NonNull
  public final TextView settingsColorsLabel;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final NumberInputWidget settingsDailyGoal;

  @NonNull
  public final TextView settingsDurationLabel;

  @NonNull
  public final TextView settingsHowToUse;

  @NonNull
  public final TwoButtonsRadioGroup settingsKeepAwake;

  @NonNull
  public final NumberInputWidget settingsLongBreakDuration;

  @NonNull
  public final TextView settingsOtherPreferencesLabel;

  @NonNull
  public final NumberInputWidget settingsPomodoroDuration;

  @NonNull
  public final NumberInputWidget settingsPomodorosUntilLongBreak;

  @NonNull
  public final ProgressBar settingsProgress;

  @NonNull
  public final TextView settingsRateButton;

  /**
   * Set from the root rather than found by id, so scrolling calls on it act on the whole screen's
   * root.
   */
  @NonNull
  public final ScrollView settingsScrollview;

  @NonNull
  public final TwoButtonsRadioGroup settingsShowNotification;

  @NonNull
  public final RadionButtonWidget settingsSoundAlarm;

  @NonNull
  public final RadionButtonWidget settingsSoundNotification;

  @NonNull
  public final RadioGroup settingsSoundSelectGroup;

  @NonNull
  public final TextView settingsSoundsLabel;

  @NonNull
  public final TwoButtonsRadioGroup settingsVibrate;

  @NonNull
  public final TextView settingsWriteUs;

  /**
   * Called only from bind, after all twenty-four lookups have returned a view, so no parameter is
   * null in practice. The nullness annotations state that contract without checking it.
   */
  private ActivitySettingsViewBinding(@NonNull ScrollView rootView,
      @NonNull TwoButtonsRadioGroup settingsAutostartBreaks,
      @NonNull TwoButtonsRadioGroup settingsAutostartPomodoros, @NonNull ImageView settingsBack,
      @NonNull NumberInputWidget settingsBreakDuration,
      @NonNull ColorSelectionWidget settingsColorSelection, @NonNull TextView settingsColorsLabel,
      @NonNull LinearLayout settingsContainer, @NonNull NumberInputWidget settingsDailyGoal,
      @NonNull TextView settingsDurationLabel, @NonNull TextView settingsHowToUse,
      @NonNull TwoButtonsRadioGroup settingsKeepAwake,
      @NonNull NumberInputWidget settingsLongBreakDuration,
      @NonNull TextView settingsOtherPreferencesLabel,
      @NonNull NumberInputWidget settingsPomodoroDuration,
      @NonNull NumberInputWidget settingsPomodorosUntilLongBreak, @NonNull ProgressBar settingsProgress,
      @NonNull TextView settingsRateButton, @NonNull ScrollView settingsScrollview,
      @NonNull TwoButtonsRadioGroup settingsShowNotification,
      @NonNull RadionButtonWidget settingsSoundAlarm,
      @NonNull RadionButtonWidget settingsSoundNotification,
      @NonNull RadioGroup settingsSoundSelectGroup, @NonNull TextView settingsSoundsLabel,
      @NonNull TwoButtonsRadioGroup settingsVibrate, @NonNull TextView settingsWriteUs) {
    this.rootView = rootView;
    this.settingsAutostartBreaks = settingsAutostartBreaks;
    this.settingsAutostartPomodoros = settingsAutostartPomodoros;
    this.settingsBack = settingsBack;
    this.settingsBreakDuration = settingsBreakDuration;
    this.settingsColorSelection = settingsColorSelection;
    this.settingsColorsLabel = settingsColorsLabel;
    this.settingsContainer = settingsContainer;
    this.settingsDailyGoal = settingsDailyGoal;
    this.settingsDurationLabel = settingsDurationLabel;
    this.settingsHowToUse = settingsHowToUse;
    this.settingsKeepAwake = settingsKeepAwake;
    this.settingsLongBreakDuration = settingsLongBreakDuration;
    this.settingsOtherPreferencesLabel = settingsOtherPreferencesLabel;
    this.settingsPomodoroDuration = settingsPomodoroDuration;
    this.settingsPomodorosUntilLongBreak = settingsPomodorosUntilLongBreak;
    this.settingsProgress = settingsProgress;
    this.settingsRateButton = settingsRateButton;
    this.settingsScrollview = settingsScrollview;
    this.settingsShowNotification = settingsShowNotification;
    this.settingsSoundAlarm = settingsSoundAlarm;
    this.settingsSoundNotification = settingsSoundNotification;
    this.settingsSoundSelectGroup = settingsSoundSelectGroup;
    this.settingsSoundsLabel = settingsSoundsLabel;
    this.settingsVibrate = settingsVibrate;
    this.settingsWriteUs = settingsWriteUs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrowed to ScrollView so callers can scroll the root without casting.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout params and stays unattached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's root, not parent,
    // while still sizing the root's layout params from parent when one is given. Attaching is
    // handled separately below.
    View root = inflater.inflate(R.layout.activity_settings_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves this labeled block with a break, skipping the return. id then
    // still holds the id that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.settings_autostart_breaks;
      // The result of findChildViewById is checked against the declared type at this assignment. A
      // view with this id but a different class throws ClassCastException, not the missing-view
      // error.
      TwoButtonsRadioGroup settingsAutostartBreaks = ViewBindings.findChildViewById(rootView, id);
      if (settingsAutostartBreaks == null) {
        break missingId;
      }

      id = R.id.settings_autostart_pomodoros;
      TwoButtonsRadioGroup settingsAutostartPomodoros = ViewBindings.findChildViewById(rootView, id);
      if (settingsAutostartPomodoros == null) {
        break missingId;
      }

      id = R.id.settings_back;
      ImageView settingsBack = ViewBindings.findChildViewById(rootView, id);
      if (settingsBack == null) {
        break missingId;
      }

      id = R.id.settings_break_duration;
      NumberInputWidget settingsBreakDuration = ViewBindings.findChildViewById(rootView, id);
      if (settingsBreakDuration == null) {
        break missingId;
      }

      id = R.id.settings_color_selection;
      ColorSelectionWidget settingsColorSelection = ViewBindings.findChildViewById(rootView, id);
      if (settingsColorSelection == null) {
        break missingId;
      }

      id = R.id.settings_colors_label;
      TextView settingsColorsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsColorsLabel == null) {
        break missingId;
      }

      id = R.id.settings_container;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_daily_goal;
      NumberInputWidget settingsDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (settingsDailyGoal == null) {
        break missingId;
      }

      id = R.id.settings_duration_label;
      TextView settingsDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsDurationLabel == null) {
        break missingId;
      }

      id = R.id.settings_how_to_use;
      TextView settingsHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (settingsHowToUse == null) {
        break missingId;
      }

      id = R.id.settings_keep_awake;
      TwoButtonsRadioGroup settingsKeepAwake = ViewBindings.findChildViewById(rootView, id);
      if (settingsKeepAwake == null) {
        break missingId;
      }

      id = R.id.settings_long_break_duration;
      NumberInputWidget settingsLongBreakDuration = ViewBindings.findChildViewById(rootView, id);
      if (settingsLongBreakDuration == null) {
        break missingId;
      }

      id = R.id.settings_other_preferences_label;
      TextView settingsOtherPreferencesLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsOtherPreferencesLabel == null) {
        break missingId;
      }

      id = R.id.settings_pomodoro_duration;
      NumberInputWidget settingsPomodoroDuration = ViewBindings.findChildViewById(rootView, id);
      if (settingsPomodoroDuration == null) {
        break missingId;
      }

      id = R.id.settings_pomodoros_until_long_break;
      NumberInputWidget settingsPomodorosUntilLongBreak = ViewBindings.findChildViewById(rootView, id);
      if (settingsPomodorosUntilLongBreak == null) {
        break missingId;
      }

      id = R.id.settings_progress;
      ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgress == null) {
        break missingId;
      }

      id = R.id.settings_rate_button;
      TextView settingsRateButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsRateButton == null) {
        break missingId;
      }

      // The root is not looked up by id but cast to ScrollView, which throws ClassCastException
      // for any other root type. id is not updated here because this step cannot reach the
      // missing-view path.
      ScrollView settingsScrollview = (ScrollView) rootView;

      id = R.id.settings_show_notification;
      TwoButtonsRadioGroup settingsShowNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowNotification == null) {
        break missingId;
      }

      id = R.id.settings_sound_alarm;
      RadionButtonWidget settingsSoundAlarm = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundAlarm == null) {
        break missingId;
      }

      id = R.id.settings_sound_notification;
      RadionButtonWidget settingsSoundNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundNotification == null) {
        break missingId;
      }

      id = R.id.settings_sound_select_group;
      RadioGroup settingsSoundSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundSelectGroup == null) {
        break missingId;
      }

      id = R.id.settings_sounds_label;
      TextView settingsSoundsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundsLabel == null) {
        break missingId;
      }

      id = R.id.settings_vibrate;
      TwoButtonsRadioGroup settingsVibrate = ViewBindings.findChildViewById(rootView, id);
      if (settingsVibrate == null) {
        break missingId;
      }

      id = R.id.settings_write_us;
      TextView settingsWriteUs = ViewBindings.findChildViewById(rootView, id);
      if (settingsWriteUs == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share a type, such as the
      // five NumberInputWidget and six TwoButtonsRadioGroup values. Swapping two of the same type
      // would still compile but bind fields to the wrong views.
      return new ActivitySettingsViewBinding((ScrollView) rootView, settingsAutostartBreaks,
          settingsAutostartPomodoros, settingsBack, settingsBreakDuration, settingsColorSelection,
          settingsColorsLabel, settingsContainer, settingsDailyGoal, settingsDurationLabel,
          settingsHowToUse, settingsKeepAwake, settingsLongBreakDuration,
          settingsOtherPreferencesLabel, settingsPomodoroDuration, settingsPomodorosUntilLongBreak,
          settingsProgress, settingsRateButton, settingsScrollview, settingsShowNotification,
          settingsSoundAlarm, settingsSoundNotification, settingsSoundSelectGroup,
          settingsSoundsLabel, settingsVibrate, settingsWriteUs);
    }
    // Resolves the failing id to its package:type/entry resource name for the message. Later
    // lookups were never attempted, so only the first missing view appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

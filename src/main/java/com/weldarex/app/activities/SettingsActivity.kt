/*
 * Runs the settings screen, filling a form from stored settings and sending the user's edits back.
 * In onCreate the layout is inflated, every control gets its listener and the presenter is
 * attached last. The SettingsView callbacks then toggle the progress view, fill the form through
 * showSettings and recolour it through changeToTheme. showSettings keeps the loaded object in
 * _settings, and getFormSettings copies that object with the form's values. The copy is sent to
 * the presenter on each colour change and in onPause, so edits made before showSettings has run
 * are not saved.
 */
package com.weldarex.app.activities

import android.os.Bundle
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.app
import com.weldarex.app.applyColor
import com.weldarex.app.components.Analytics
import com.weldarex.app.components.NavigatorImpl
import com.weldarex.app.components.NotificatorService
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.entities.SoundMode
import com.weldarex.app.databinding.ActivitySettingsViewBinding
import com.weldarex.app.gone
import com.weldarex.app.isNotificationChannelEnabled
import com.weldarex.app.isNotificationEnabled
import com.weldarex.app.presenter.SettingsPresenter
import com.weldarex.app.presenter.SettingsPresenterImpl
import com.weldarex.app.setThemeColor
import com.weldarex.app.toMinutes
import com.weldarex.app.toSeconds
import com.weldarex.app.view.SettingsView
import com.weldarex.app.visible

class SettingsActivity : BaseActivity(), SettingsView {

    /**
     * Assigned in onCreate before any listener or callback can read it; reading it earlier throws.
     */
    private lateinit var binding: ActivitySettingsViewBinding

    /**
     * Last object passed to showSettings, used by getFormSettings as the base for its copy so
     * fields the form doesn't show keep their values; null until settings arrive.
     */
    var _settings: Settings? = null

    val navigator = NavigatorImpl(this)

    /**
     * Built on first access, which is the onAttach call at the end of onCreate, from components
     * held by app.
     */
    val presenter: SettingsPresenter by lazy {
        SettingsPresenterImpl(
            app.dataUseCases,
            app.rxSchedulers,
            navigator,
            app.soundPlayer,
            app.currentTheme,
            app.analytics
        )
    }
    val analytics: Analytics by lazy {
        app.analytics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initTheme()

        // A colour change is saved at once rather than waiting for onPause; if settings have not
        // loaded yet, only the analytics event is sent.
        binding.settingsColorSelection.colorChangedListener = {
            getFormSettings()?.let {
                presenter.onSettingsChanged(it)
            }
            analytics.track(Analytics.ColorChanged)
        }
        binding.settingsRateButton.setOnClickListener {
            presenter.onRateUsClicked()
        }
        binding.settingsHowToUse.setOnClickListener {
            presenter.onHowToUseClicked()
        }
        binding.settingsWriteUs.setOnClickListener {
            presenter.onWriteUsClicked()
        }
        binding.settingsBack.setOnClickListener {
            finish()
        }
        // Both sound options play a preview. The chosen mode is stored later by reading
        // settingsSoundNotification.isChecked in getFormSettings.
        binding.settingsSoundNotification.setOnClickListener {
            app.soundPlayer.playSound(SoundMode.NOTIFICATION)
            analytics.track(Analytics.SoundChanged)
        }
        binding.settingsSoundAlarm.setOnClickListener {
            app.soundPlayer.playSound(SoundMode.ALARM)
            analytics.track(Analytics.SoundChanged)
        }
        // This toggle only opens the system notification settings; its checked state comes from
        // the system in showSettings and is never written into Settings.
        binding.settingsShowNotification.listener {
            navigator.openNotificationSettings()
        }
        // Vibrates as a sample only when the switch ends up on.
        binding.settingsVibrate.listener {
            if (binding.settingsVibrate.isChecked) app.soundPlayer.vibrate()
        }

        // Attached after the binding and all listeners exist, so whatever the presenter pushes to
        // the view finds a ready form.
        presenter.onAttach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    /**
     * Durations are shown in minutes and converted back with toSeconds, mirroring toMinutes in
     * showSettings. Keep awake is stored inverted, so checked gives allowGoToSleep = false. Sound
     * mode is NOTIFICATION only when that option is checked, otherwise ALARM. Returns null while
     * _settings is null.
     */
    private fun getFormSettings(): Settings? {
        return _settings?.let {
            it.copy(
                pomodoroDuration = binding.settingsPomodoroDuration.number.toSeconds(),
                shortBreakDuration = binding.settingsBreakDuration.number.toSeconds(),
                longBreakDuration = binding.settingsLongBreakDuration.number.toSeconds(),
                themeColor = binding.settingsColorSelection.selectedColor.themeColor,
                spanLength = binding.settingsPomodorosUntilLongBreak.number,
                dailyGoal = binding.settingsDailyGoal.number,
                autoStartBreak = binding.settingsAutostartBreaks.isChecked,
                autoStartPomodoro = binding.settingsAutostartPomodoros.isChecked,
                allowGoToSleep = !binding.settingsKeepAwake.isChecked,
                vibrate = binding.settingsVibrate.isChecked,
                soundMode = if (binding.settingsSoundNotification.isChecked) {
                    SoundMode.NOTIFICATION.mode
                } else SoundMode.ALARM.mode
            )
        }
    }

    /**
     * Pausing is where the form is saved, and this also covers leaving through the back button,
     * since finish() leads to onPause.
     */
    override fun onPause() {
        super.onPause()

        val settings = getFormSettings()
        if (settings != null) {
            presenter.onSettingsChanged(settings)
        }
    }

    /**
     * Progress and the settings container are always switched in opposite directions, so only one
     * of them is visible.
     */
    override fun showProgress() {
        binding.settingsProgress.visible()
        binding.settingsContainer.gone()
    }

    override fun hideProgress() {
        binding.settingsProgress.gone()
        binding.settingsContainer.visible()
    }

    override fun showSettings(settings: Settings, colors: List<ColorTheme>) {
        _settings = settings

        // Stored values are in seconds, and the number pickers work in minutes.
        binding.settingsPomodoroDuration.number = settings.pomodoroDuration.toMinutes()
        binding.settingsBreakDuration.number = settings.shortBreakDuration.toMinutes()
        binding.settingsLongBreakDuration.number = settings.longBreakDuration.toMinutes()
        // The colour list must be set before selectedColor, so the selection refers to a colour
        // that is offered.
        binding.settingsColorSelection.colors = colors
        binding.settingsColorSelection.selectedColor = settings.colorTheme()
        binding.settingsSoundAlarm.isChecked = settings.soundMode() == SoundMode.ALARM
        binding.settingsSoundNotification.isChecked = settings.soundMode() == SoundMode.NOTIFICATION
        binding.settingsPomodorosUntilLongBreak.number = settings.spanLength
        binding.settingsDailyGoal.number = settings.dailyGoal
        binding.settingsAutostartBreaks.isChecked = settings.autoStartBreak
        binding.settingsAutostartPomodoros.isChecked = settings.autoStartPomodoro
        // On only if both the app's notifications and the NotificatorService channel are enabled.
        binding.settingsShowNotification.isChecked = isNotificationChannelEnabled(NotificatorService.CHANNEL) &&
                isNotificationEnabled()
        binding.settingsKeepAwake.isChecked = !settings.allowGoToSleep
        binding.settingsVibrate.isChecked = settings.vibrate
    }

    /**
     * Applies the base theme, then recolours the section labels and the three action buttons with
     * their backgrounds, text and tinted icons.
     */
    override fun changeToTheme(theme: ColorTheme) {
        changeTheme(theme)
        binding.settingsOtherPreferencesLabel.setTextColor(theme.fontSecondaryBlendInt)
        binding.settingsDurationLabel.setTextColor(theme.fontSecondaryBlendInt)
        binding.settingsColorsLabel.setTextColor(theme.fontSecondaryBlendInt)
        binding.settingsSoundsLabel.setTextColor(theme.fontSecondaryBlendInt)
        binding.settingsHowToUse.background.setThemeColor(theme.backgroundWidgetInt)
        binding.settingsHowToUse.setTextColor(theme.fontPrimarySharpInt)
        // The icon goes in the top position (second argument) and is tinted with
        // controlsActiveInt; the same pattern repeats for the other two buttons below.
        binding.settingsHowToUse.setCompoundDrawablesWithIntrinsicBounds(
            null,
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_question,
                null
            ).apply(applyColor(theme.controlsActiveInt)),
            null,
            null
        )
        binding.settingsWriteUs.background.setThemeColor(theme.backgroundWidgetInt)
        binding.settingsWriteUs.setTextColor(theme.fontPrimarySharpInt)
        binding.settingsWriteUs.setCompoundDrawablesWithIntrinsicBounds(
            null,
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_write_us,
                null
            ).apply(applyColor(theme.controlsActiveInt)),
            null,
            null
        )
        binding.settingsRateButton.background.setThemeColor(theme.backgroundWidgetInt)
        binding.settingsRateButton.setTextColor(theme.fontPrimarySharpInt)
        binding.settingsRateButton.setCompoundDrawablesWithIntrinsicBounds(
            null,
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_rate_us,
                null
            ).apply(applyColor(theme.controlsActiveInt)),
            null,
            null
        )
    }
}

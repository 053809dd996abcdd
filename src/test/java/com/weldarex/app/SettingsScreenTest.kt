/*
 * Drives SettingsActivity through an ActivityController. Each test calls open(), which waits for
 * the stored defaults and for the form to show them. The test then clicks the screen's widgets and
 * checks the effect in the views, the dialogs, the stored settings, the shared state and the
 * intents the activity starts. The form is stored when the activity pauses, and its durations are
 * shown in minutes but stored in seconds. Sound previews and vibration are checked through
 * Robolectric's media player and vibrator shadows.
 */
package com.weldarex.app

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Vibrator
import android.provider.Settings as SystemSettings
import android.view.View
import android.widget.TextView
import com.weldarex.app.activities.OnBoardingActivity
import com.weldarex.app.activities.SettingsActivity
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.colorList
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.entities.SoundMode
import com.weldarex.app.view.CurrentTheme
import com.weldarex.app.widget.ColorSelectionWidget
import com.weldarex.app.widget.NumberInputWidget
import com.weldarex.app.widget.TwoButtonsRadioGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * This is set only by open(), so every test calls open() before touching a view.
     */
    private lateinit var controller: ActivityController<SettingsActivity>
    /**
     * A getter, so it reads the current controller each time rather than capturing one at
     * construction.
     */
    private val activity get() = controller.get()

    /**
     * Fails at once with a NullPointerException if the id is not in the layout.
     */
    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)!!

    private fun number(id: Int) = view<NumberInputWidget>(id).number

    private fun choice(id: Int) = view<TwoButtonsRadioGroup>(id)

    private fun open() {
        waitFor("default settings") { storedSettings() != null }
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // The goal of 8 is the default, so this waits for the stored settings to reach the form,
        // not only for the container to show.
        waitFor("settings shown") { view<View>(R.id.settings_container).visibility == View.VISIBLE && number(R.id.settings_daily_goal) == 8 }
    }

    @Test
    fun showsTheStoredSettings() {
        open()
        // The defaults are durations in minutes plus counts: pomodoro 25, break 5, long break 15,
        // four pomodoros per long break, goal 8.
        assertEquals(listOf(25, 5, 15, 4, 8), listOf(
            R.id.settings_pomodoro_duration, R.id.settings_break_duration, R.id.settings_long_break_duration,
            R.id.settings_pomodoros_until_long_break, R.id.settings_daily_goal
        ).map { number(it) })
        val colors = view<ColorSelectionWidget>(R.id.settings_color_selection)
        assertEquals(colorList.size, colors.gridLayout.childCount)
        assertEquals(Settings.default().themeColor, colors.selectedColor.themeColor)
        assertTrue(view<android.widget.RadioButton>(R.id.settings_sound_alarm).isChecked)
        assertTrue(choice(R.id.settings_autostart_breaks).isChecked)
        assertFalse(choice(R.id.settings_autostart_pomodoros).isChecked)
        assertTrue(choice(R.id.settings_keep_awake).isChecked && choice(R.id.settings_vibrate).isChecked)
        // The label is checked as it is shown, in capitals.
        assertEquals("AUTOSTART BREAKS", choice(R.id.settings_autostart_breaks).label)
    }

    @Test
    fun numberDialogStepsAndLeavingStoresTheForm() {
        open()
        view<View>(R.id.settings_pomodoro_duration).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val value = dialog.findViewById<TextView>(R.id.switcher_value)!!
        dialog.findViewById<View>(R.id.switcher_plus)!!.performClick()
        // One plus from the default 25 gives 26; the three minus clicks that follow leave 23.
        assertEquals("26", value.text.toString())
        repeat(3) { dialog.findViewById<View>(R.id.switcher_minus)!!.performClick() }
        dialog.findViewById<View>(R.id.switcher_close)!!.performClick()
        assertEquals(23, number(R.id.settings_pomodoro_duration))
        view<View>(R.id.settings_daily_goal).performClick()
        val goalDialog = ShadowDialog.getLatestDialog()
        repeat(10) { goalDialog.findViewById<View>(R.id.switcher_minus)!!.performClick() }
        // Ten minus clicks from 8 would reach -2, but the value stops at 1.
        assertEquals("1", goalDialog.findViewById<TextView>(R.id.switcher_value)!!.text.toString())
        goalDialog.findViewById<View>(R.id.switcher_close)!!.performClick()
        choice(R.id.settings_autostart_pomodoros).findViewById<View>(R.id.radio_group_yes)!!.performClick()
        // Choosing no for keep awake is stored as allowGoToSleep true, which is checked below.
        choice(R.id.settings_keep_awake).findViewById<View>(R.id.radio_group_no)!!.performClick()
        view<View>(R.id.settings_sound_notification).performClick()

        // Pausing the activity is what stores the form; the stored duration is in seconds, so 23
        // minutes becomes 1380.
        controller.pause()
        waitFor("form stored") { storedSettings()!!.pomodoroDuration == 23 * 60 }
        val stored = storedSettings()!!
        assertEquals(1, stored.dailyGoal)
        assertTrue(stored.autoStartPomodoro && stored.allowGoToSleep)
        assertEquals(SoundMode.NOTIFICATION, stored.soundMode())
        // The shared state's next session length must pick up the new pomodoro duration too.
        waitFor("next session follows") { app.dataUseCases.state.blockingFirst().nextSessionDuration == 23 * 60 }
    }

    @Test
    fun pickingAColourAppliesAndStoresTheTheme() {
        open()
        val colors = view<ColorSelectionWidget>(R.id.settings_color_selection)
        // Grid child 3 stands for colorList[3].
        colors.gridLayout.getChildAt(3).performClick()
        assertEquals(colorList[3], Listeners.colorTheme.value)
        // The window background changes at once, while the stored theme is waited for below.
        assertEquals(colorList[3].backgroundInt, (activity.window.decorView.background as ColorDrawable).color)
        assertEquals(colorList[3], CurrentTheme(app).theme)
        waitFor("theme stored") { storedSettings()!!.themeColor == colorList[3].themeColor }
    }

    @Test
    fun soundButtonsPreviewTheSoundAndVibrateOnVibrates() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records the shadow of each MediaPlayer created, so the preview player can be checked.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        open()
        view<View>(R.id.settings_sound_alarm).performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        // After the preview plays, its player must be released.
        waitFor("the played sound released") { players.single().state == ShadowMediaPlayer.State.END }
        val vibrate = choice(R.id.settings_vibrate)
        vibrate.findViewById<View>(R.id.radio_group_no)!!.performClick()
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertFalse(vibrator.isVibrating)
        vibrate.findViewById<View>(R.id.radio_group_yes)!!.performClick()
        // Switching vibrate on gives a 500 ms vibration as a preview.
        assertEquals(500L, vibrator.milliseconds)
    }

    @Test
    fun linksOpenTheStoreMailOnboardingAndNotificationSettings() {
        open()
        // Clicks a view and returns the next activity it started, or null.
        val started = { id: Int -> view<View>(id).performClick(); shadowOf(activity).nextStartedActivity }
        val store = started(R.id.settings_rate_button)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.weldarex.app", store.dataString)
        // The rate click is logged as an analytics event under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("rate_from_settings") })
        val mail = started(R.id.settings_write_us)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(OnBoardingActivity::class.java.name, started(R.id.settings_how_to_use).component!!.className)
        // Turning notifications on opens the system notification settings for this app.
        choice(R.id.settings_show_notification).findViewById<View>(R.id.radio_group_yes)!!.performClick()
        val notifications = shadowOf(activity).nextStartedActivity
        assertEquals(SystemSettings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.action)
        assertEquals("com.weldarex.app", notifications.getStringExtra(SystemSettings.EXTRA_APP_PACKAGE))
        view<View>(R.id.settings_back).performClick()
        assertTrue(activity.isFinishing)
    }
}

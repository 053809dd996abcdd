/*
 * Holds the user's timer preferences as a row of the settings table. Its key defaults to a fixed
 * string, so default() and its copies address a single row. Durations are in seconds, and
 * modeDuration returns the one that matches a given Mode.
 */
package com.weldarex.app.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
data class Settings(
    @PrimaryKey val primaryKey: String = settingsPk,
    @Deprecated("Should not be used") val activeMode: Int?,
    val soundMode: Int,
    val longBreakDuration: Int,
    val allowGoToSleep: Boolean,
    val allowSound: Boolean?,
    val shortBreakDuration: Int,
    val autoStartPomodoro: Boolean,
    val dailyGoal: Int,
    val autoStartBreak: Boolean,
    val pomodoroDuration: Int,
    val spanLength: Int,
    val vibrate: Boolean,
    val themeColor: String,
) {


    fun colorTheme(): ColorTheme {
        return ColorTheme.from(this.themeColor)
    }

    fun soundMode(): SoundMode {
        // Throws NoSuchElementException if the stored int matches no SoundMode.
        return SoundMode.values().first { it.mode == this.soundMode }
    }

    fun modeDuration(mode: Mode): Int {
        return when (mode) {
            Mode.POMODORO -> this.pomodoroDuration
            Mode.LONG_BREAK -> this.longBreakDuration
            Mode.SHORT_BREAK -> this.shortBreakDuration
        }
    }

    override fun toString(): String {
        // Only the auto-start, daily goal and span fields are printed.
        return "Settings(" +
                "autoStartPomodoro=$autoStartPomodoro, " +
                "dailyGoal=$dailyGoal, autoStartBreak=$autoStartBreak, " +
                "spanLength=$spanLength)"
    }

    companion object {
        const val settingsPk: String = "settings_pk"
        fun default(): Settings {
            // The factory values are a 25-minute pomodoro, 5- and 15-minute breaks, a goal of 8
            // and a span of 4. The deprecated activeMode is still filled in.
            return Settings(
                settingsPk,
                activeMode = Mode.POMODORO.mode,
                longBreakDuration = 15 * 60, //15 min
                allowSound = true,
                allowGoToSleep = false,
                shortBreakDuration = 5 * 60, // 5 min
                soundMode = SoundMode.ALARM.mode,
                autoStartPomodoro = false,
                dailyGoal = 8,
                autoStartBreak = true,
                pomodoroDuration = 25 * 60, // 25 min
                spanLength = 4,
                themeColor = ColorTheme.default().themeColor,
                vibrate = true
            )
        }
    }
}

/*
 * Builds and starts the clock activity without first marking onboarding as done. It waits until
 * the progress view is gone, then checks that the clock and its settings button are visible.
 */
package com.weldarex.app

import android.view.View
import com.weldarex.app.activities.ClockActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val appRule = AppRule()

    @Test
    fun launcherActivityShowsTheClockScreen() {
        val activity = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        waitFor("clock ready") { activity.findViewById<View>(R.id.progress)!!.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clockView)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clock_settings)!!.visibility)
    }
}

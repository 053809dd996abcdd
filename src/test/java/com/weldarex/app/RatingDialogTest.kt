/*
 * Tests the rating dialog on the clock screen. Stored run and show counts decide that it appears.
 * A high rating opens the store page, and a low one asks for feedback that is posted as JSON to a
 * local MockWebServer. The helper writes both counters with commit, which stores them
 * synchronously before ClockActivity reads them.
 */
package com.weldarex.app

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.weldarex.app.activities.ClockActivity
import com.weldarex.app.components.SessionDataImpl
import com.weldarex.app.widget.RatingDialog
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * A returning user (the app's third run, the dialog held back once before) on the clock
     * screen, where the dialog shows.
     */
    private fun clockWithRatingDialog(): Pair<ClockActivity, RatingDialog> {
        app.getSharedPreferences(SessionDataImpl.NAME, Context.MODE_PRIVATE).edit().putInt(SessionDataImpl.COUNT, 1).commit()
        app.getSharedPreferences(RatingDialog.NAME, Context.MODE_PRIVATE).edit().putInt(RatingDialog.SHOWS, 1).commit()
        onboarded()
        val activity = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        // The dialog is found through Robolectric's record of the latest dialog, which must be a
        // RatingDialog that is showing.
        waitFor("rating dialog") { (ShadowDialog.getLatestDialog() as? RatingDialog)?.isShowing == true }
        return activity to ShadowDialog.getLatestDialog() as RatingDialog
    }

    @Test
    fun highRatingOpensTheStorePage() {
        val (activity, dialog) = clockWithRatingDialog()
        // Setting the rating from code must act like a user's choice: five stars opens the store
        // and closes the dialog.
        dialog.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 5f
        assertEquals("market://details?id=com.weldarex.app", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun lowRatingAsksForFeedbackThatIsPostedToTheFeedbackApi() {
        val server = MockWebServer()
        server.start(8089) // the app's default api_base_url
        try {
            val (_, dialog) = clockWithRatingDialog()
            dialog.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 2f
            val feedback = dialog.findViewById<EditText>(R.id.rating_feedback)!!
            assertEquals(View.VISIBLE, feedback.visibility)
            dialog.findViewById<View>(R.id.rating_submit)!!.performClick()
            // An empty submit shows a toast, keeps the dialog open and sends nothing within the
            // 300 ms wait.
            assertEquals(app.getString(R.string.rating_feedback_empty), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))
            feedback.setText("More sounds please")
            dialog.findViewById<View>(R.id.rating_submit)!!.performClick()
            assertFalse(dialog.isShowing)
            // The request is awaited for up to ten seconds; a null result fails at the !! check.
            val request = server.takeRequest(10, TimeUnit.SECONDS)!!
            assertEquals("POST", request.method)
            assertEquals("/feedback/14200.json", request.path)
            val body = request.body.readUtf8()
            // The body is passed as the failure message, so a failed check shows what was sent.
            assertTrue(body, body.contains("\"message\":\"More sounds please\"") && body.contains("\"sdk\":35"))
        } finally {
            // The server is shut down even when a check fails, which frees the port for the other
            // tests.
            server.shutdown()
        }
    }

    @Test
    fun sessionTwoKeepsItHiddenOnTheFirstShow() {
        onboarded()
        val activity = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        // Session 2 holds the dialog back on its first show and lets the second show through.
        val dialog = RatingDialog.Builder(activity).session(2).build()
        dialog.show()
        assertFalse(dialog.isShowing)
        dialog.show()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
    }
}

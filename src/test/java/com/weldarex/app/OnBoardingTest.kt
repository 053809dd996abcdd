/*
 * Checks the onboarding pager: five pages whose widgets react to drag offsets, page views that are
 * created and dropped as the current page moves, and the start button that ends onboarding. Each
 * test opens the activity through open(), which waits until the pager has built the neighbouring
 * page. The tests then work with the page views through pager.pages.
 */
package com.weldarex.app

import android.view.View
import com.weldarex.app.activities.ClockActivity
import com.weldarex.app.activities.OnBoardingActivity
import com.weldarex.app.widget.OnBoardingCircleWidget
import com.weldarex.app.widget.OnBoardingRepeatCircleWidget
import com.weldarex.app.widget.OnBoardingTableWidget
import com.weldarex.app.widget.OnBoardingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    @get:Rule
    val appRule = AppRule()

    private fun open(): Pair<OnBoardingActivity, OnBoardingView> {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = activity.findViewById<OnBoardingView>(R.id.onBoardingView)!!
        // The pager builds the page next to the current one on its own, and the drag test needs
        // page 1's view to exist.
        waitFor("first pages") { pager.pages[1].view != null }
        return activity to pager
    }

    @Test
    fun draggingMovesTheLeavingAndTheComingPage() {
        val (_, pager) = open()
        // There are five pages, indices 0 to 4; the last one, 4, holds the start button.
        assertEquals(5, pager.adapter!!.count)
        val circle = pager.pages[0].requireView().findViewById<OnBoardingCircleWidget>(R.id.onboardingCircleWidget)!!
        val table = pager.pages[1].requireView().findViewById<OnBoardingTableWidget>(R.id.onboardingTableWidget)!!
        assertTrue(pager.beginFakeDrag())
        // A negative drag of a third of the width moves the content left, so page 0 is leaving and
        // page 1 is coming.
        pager.fakeDragBy(-pager.width / 3f)
        // The leaving page gets a positive offset: its circle grows past the middle radius (a
        // negative one would shrink it). The coming page moves too: its table slides.
        assertTrue(circle.circleRadiusOffset > circle.midCircleRadius)
        assertTrue(table.tableOffset < 0)
        pager.endFakeDrag()
    }

    @Test
    fun aPageThatIsLeftBehindStopsItsCogs() {
        ShadowChoreographer.setPaused(true) // animations move on with the looper's clock only
        val (_, pager) = open()
        pager.currentItem = 3
        waitFor("the cogs' page") { pager.pages[3].view != null }
        val cogs = pager.pages[3].requireView().findViewById<OnBoardingRepeatCircleWidget>(R.id.onboardingRepeatCircleWidget)!!
        // The cogs animate while their page is current.
        assertTrue(cogs.animator!!.isRunning)
        pager.currentItem = 0
        // From page 0, page 3 lies beyond the pages kept beside the current one, so its view is
        // dropped; the cogs widget is still held from before.
        waitFor("the cogs' page dropped") { pager.pages[3].view == null }
        assertFalse(cogs.animator!!.isRunning)
    }

    @Test
    fun startButtonOnTheLastPageEndsTheOnboarding() {
        val (activity, pager) = open()
        assertTrue(app.sessionData.onboardNeeded)
        pager.currentItem = 4
        waitFor("last page") { pager.pages[4].view?.findViewById<View>(R.id.onboarding_start_button) != null }
        pager.pages[4].requireView().findViewById<View>(R.id.onboarding_start_button)!!.performClick()
        assertTrue(activity.isFinishing)
        // The click must store the onboarded mark, not only finish the activity.
        assertFalse(app.sessionData.onboardNeeded)
        val clock = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        // A clock screen opened afterwards must not send the user back to onboarding.
        assertNotEquals(OnBoardingActivity::class.java.name, shadowOf(clock).nextStartedActivity?.component?.className)
    }
}

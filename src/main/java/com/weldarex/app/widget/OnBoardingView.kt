/*
 * Finds the hosting FragmentActivity through the context wrappers and gives the pager an adapter
 * over one fixed list of page instances. It then forwards every scroll step to those same
 * instances through setOffset.
 */
package com.weldarex.app.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.weldarex.app.widget.onboarding.SlideFragment

/**
 * Swipeable onboarding pages 2 to 6, hosted by the activity's fragment manager. While a page is
 * dragged, the page leaving gets setOffset 0..1 and the page coming in gets -1..0.
 */
class OnBoardingView(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    val pages: List<SlideFragment> = listOf(
        OnBoardingPage2Widget(),
        OnBoardingPage3Widget(),
        OnBoardingPage4Widget(),
        OnBoardingPage5Widget(),
        OnBoardingPage6Widget()
    )

    init {
        var host = context
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity; a context that is
        // neither fails the cast.
        while (host !is FragmentActivity) host = (host as ContextWrapper).baseContext
        adapter = object : FragmentPagerAdapter(
            host.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = pages.size

            override fun getItem(position: Int) = pages[position]
        }
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                // position is the page on the left of the drag. Halfway from the second page to
                // the third gives position 1 and offset 0.5, so pages[1] gets 0.5 and pages[2]
                // gets -0.5. On the last page there is no next page.
                pages[position].setOffset(offset)
                pages.getOrNull(position + 1)?.setOffset(offset - 1)
            }
        })
    }
}

/*
 * Shows one onboarding slide and passes the absolute scroll offset to its text and sun widgets, so
 * a slide leaving to the left or to the right animates them identically.
 */
package com.weldarex.app.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldarex.app.R
import com.weldarex.app.widget.onboarding.SlideFragment
import kotlin.math.abs

class OnBoardingPage4Widget : SlideFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.onboarding_widget_4, container, false)
    }

    override fun setOffset(offset: Float) {
        super.setOffset(offset)
        // abs maps offsets of -0.3 and 0.3 to the same 0.3, so only the distance from the centred
        // position matters here.
        view?.findViewById<OnBoardingTextWidget?>(R.id.onboardingTextWidget)?.let {
            it.invalidateAnimation(abs(offset))
        }

        view?.findViewById<OnBoardingSunWidget?>(R.id.onboardingSunWidget)?.let {
            it.invalidateAnimation(abs(offset))
        }
    }

}

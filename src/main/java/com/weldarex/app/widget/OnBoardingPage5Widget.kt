/*
 * Shows one onboarding slide. Its text widget receives the absolute scroll offset, while its
 * repeat-circle widget receives the signed offset, whose sign carries the swipe direction.
 */
package com.weldarex.app.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldarex.app.R
import com.weldarex.app.widget.onboarding.SlideFragment
import kotlin.math.abs

class OnBoardingPage5Widget : SlideFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.onboarding_widget_5, container, false)
    }

    override fun setOffset(offset: Float) {
        super.setOffset(offset)
        view?.findViewById<OnBoardingTextWidget?>(R.id.onboardingTextWidget)?.let {
            it.invalidateAnimation(abs(offset))
        }

        // While view is null, before creation or after destruction, both lookups do nothing for
        // that offset.
        view?.findViewById<OnBoardingRepeatCircleWidget?>(R.id.onboardingRepeatCircleWidget)?.let {
            it.invalidateAnimation(offset)
        }
    }

}

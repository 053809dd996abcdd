/*
 * Shows one onboarding slide and forwards its scroll offset to two animated views inside it. The
 * text widget gets the offset's magnitude and the circle widget gets the signed value.
 */
package com.weldarex.app.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldarex.app.R
import com.weldarex.app.widget.onboarding.SlideFragment
import kotlin.math.abs

class OnBoardingPage2Widget : SlideFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.onboarding_widget_2, container, false)
    }

    override fun setOffset(offset: Float) {
        super.setOffset(offset)
        // view is null before onCreateView or after the view is destroyed, so offsets that arrive
        // then are ignored.
        view?.findViewById<OnBoardingTextWidget?>(R.id.onboardingTextWidget)?.let {
            it.invalidateAnimation(abs(offset))
        }

        view?.findViewById<OnBoardingCircleWidget?>(R.id.onboardingCircleWidget)?.let {
            it.invalidateAnimation(offset)
        }
    }

}

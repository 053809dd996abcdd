/*
 * Shows the last onboarding slide. It animates its text widget with the absolute scroll offset and
 * a dart widget with the signed offset, and its start button publishes a completed onboarding
 * status.
 */
package com.weldarex.app.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.weldarex.app.R
import com.weldarex.app.components.Listeners
import com.weldarex.app.components.OnBoardingStatus
import com.weldarex.app.components.SessionData
import com.weldarex.app.widget.onboarding.SlideFragment
import org.koin.android.ext.android.inject
import kotlin.math.abs

class OnBoardingPage6Widget : SlideFragment() {

    val sessionData by inject<SessionData>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.onboarding_widget_6, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is attached once the view exists; each tap assigns a new
        // OnBoardingStatus(true).
        view?.findViewById<MaterialButton?>(R.id.onboarding_start_button)?.setOnClickListener {
            Listeners.onBoardingStatus.value = OnBoardingStatus(true)
        }
    }

    override fun setOffset(offset: Float) {
        super.setOffset(offset)
        view?.findViewById<OnBoardingTextWidget?>(R.id.onboardingTextWidget)?.let {
            it.invalidateAnimation(abs(offset))
        }

        // The dart widget is looked up under the onboardingRepeatCircleWidget id and given the
        // signed offset; at -0.5 its arrow shift becomes +1.25 widths, moving the arrow right.
        view?.findViewById<OnBoardingDartWidget?>(R.id.onboardingRepeatCircleWidget)?.let {
            it.invalidateAnimation(offset)
        }
    }

}

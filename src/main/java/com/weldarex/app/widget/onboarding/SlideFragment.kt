package com.weldarex.app.widget.onboarding

import androidx.fragment.app.Fragment

/**
 * An onboarding page. While it is dragged, OnBoardingView passes how far it has moved: 0 to 1 as
 * it leaves, -1 to 0 as it comes in.
 */
abstract class SlideFragment : Fragment() {
    open fun setOffset(offset: Float) {}
}

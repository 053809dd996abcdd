/*
 * Turns a lambda into an Animator.AnimatorListener that runs it on animation end and ignores
 * start, cancel and repeat.
 */
package com.weldarex.app.view

import android.animation.Animator

class OnAnimationEndListener(val onAnimationEnd: () -> Unit) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

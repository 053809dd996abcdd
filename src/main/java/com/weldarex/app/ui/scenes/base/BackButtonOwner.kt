/*
 * Declares a single back-press callback that returns a Boolean to its caller.
 */
package com.weldarex.app.ui.scenes.base

interface BackButtonOwner {
    fun onBackPressed():Boolean
}

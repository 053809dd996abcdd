/*
 * Immutable value holding whether onboarding is finished; equality compares that flag.
 */
package com.weldarex.app.components

data class OnBoardingStatus(val finished: Boolean)

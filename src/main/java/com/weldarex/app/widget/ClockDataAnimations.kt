/*
 * Plain snapshot of the clock's animatable stop angle and four alpha values.
 */
package com.weldarex.app.widget

data class ClockDataAnimations(
    val stopAngle: Float = 0f,
    val clockAlpha: Int = 0,
    val playAlpha: Int = 0,
    val pauseAlpha: Int = 0,
    val goalCompleteAlpha: Int = 0
)

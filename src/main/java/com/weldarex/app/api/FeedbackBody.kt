/*
 * Carries the sdk number, message and device string that submitFeedback posts as its body.
 */
package com.weldarex.app.api

data class FeedbackBody(val sdk: Int, val message: String, val device: String)

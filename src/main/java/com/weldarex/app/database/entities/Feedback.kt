/*
 * Pairs a feedback message, empty by default, with an app version string.
 */
package com.weldarex.app.database.entities

data class Feedback(
    val feedback: String = "",
    val appVersion: String = "1.42.0"
)

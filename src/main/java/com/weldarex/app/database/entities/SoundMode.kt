/*
 * Pairs each sound mode with its integer code: notification is 0 and alarm is 1.
 */
package com.weldarex.app.database.entities

enum class SoundMode(val mode: Int) {
    NOTIFICATION(0),
    ALARM(1)
}

/*
 * Wraps a single flag telling whether premium is active.
 */
package com.weldarex.app.database.entities

data class Premium(val isPremium: Boolean)

/*
 * Pairs a login flag with the signed-in user, which defaults to null.
 */
package com.weldarex.app.database.entities

data class AuthState(
    val isLoggedIn: Boolean,
    val user: User? = null
)

/*
 * Immutable login state, where user is null unless one is supplied.
 */
package com.weldarex.app.entities

data class AuthState(val isLoggedIn: Boolean, val user: User? = null)

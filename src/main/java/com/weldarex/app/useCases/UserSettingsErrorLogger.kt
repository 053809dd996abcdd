/*
 * Logs a user-settings throwable through Timber at error level; returns Unit.
 */
package com.weldarex.app.useCases

import timber.log.Timber

object UserSettingsErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error)
}

package com.weldarex.app.api.adapters

import retrofit2.HttpException

/**
 * True only for status 401; every other code, including 403, gives false.
 */
private fun HttpException.unauthorized(): Boolean = code() == 401

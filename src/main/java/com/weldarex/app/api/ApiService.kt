/*
 * Declares the Retrofit endpoint that posts a FeedbackBody to a versioned feedback path and
 * completes without a response value.
 */
package com.weldarex.app.api

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    @POST("feedback/{version}.json")
    fun submitFeedback(@Path("version") version: Int, @Body body: FeedbackBody): Completable
}

/*
 * Posts the feedback text with the device's SDK level and model through the API service, and emits
 * Results.None once the request completes.
 */
package com.weldarex.app.useCases

import android.os.Build

import com.weldarex.app.api.FeedbackBody

import io.reactivex.SingleSource

class FeedbackSubmitter(
    private val processor: DataActionProcessorImpl
) : (UserActions.SubmitFeedback) -> SingleSource<out Results> {
    override fun invoke(action: UserActions.SubmitFeedback): SingleSource<out Results> {
        return processor.apiService
            .submitFeedback(
                14200,
                FeedbackBody(Build.VERSION.SDK_INT, action.feedback, Build.MODEL)
            )
            .toSingleDefault(Results.None)
            .onErrorReturn { Results.None }
            .cast(Results::class.java)
    }
}

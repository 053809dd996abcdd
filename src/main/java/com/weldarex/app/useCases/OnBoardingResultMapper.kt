/*
 * Wraps the onboarding flag in an OnBoardingResults value, returned as the general Results type.
 */
package com.weldarex.app.useCases

private object OnBoardingResultMapper : (Boolean) -> Results {
    override fun invoke(didOnBoarded: Boolean): Results {
        return Results.OnBoardingResults(didOnBoarded)
    }
}

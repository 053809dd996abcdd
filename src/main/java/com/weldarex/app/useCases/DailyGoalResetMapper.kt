/*
 * Maps any ResetDailyGoal action to the single DailyGoalReset result, ignoring the action's
 * contents.
 */
package com.weldarex.app.useCases

private object DailyGoalResetMapper : (UserActions.ResetDailyGoal) -> Results.DailyGoalReset {
    override fun invoke(resetDailyGoal: UserActions.ResetDailyGoal): Results.DailyGoalReset {
        return Results.DailyGoalReset
    }
}

/*
 * Converts any throwable into an Error result that keeps the original throwable.
 */
package com.weldarex.app.useCases

private object ToErrorResult : (Throwable) -> Results {
    override fun invoke(throwable: Throwable): Results {
        return Results.Error(throwable)
    }
}

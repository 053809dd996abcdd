/*
 * Tests whether an optional session holds a value, so it can serve as a stream filter predicate.
 */
package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.Session

object OptionIsSome : (Option<Session>) -> Boolean {
    override fun invoke(option: Option<Session>): Boolean {
        return option.isSome
    }
}

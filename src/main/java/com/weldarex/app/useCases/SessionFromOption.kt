/*
 * Unwraps an optional session through unsafeGet; OptionIsSome can filter out empty options
 * beforehand.
 */
package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.Session

object SessionFromOption : (Option<Session>) -> Session {
    override fun invoke(option: Option<Session>): Session {
        return option.unsafeGet
    }
}

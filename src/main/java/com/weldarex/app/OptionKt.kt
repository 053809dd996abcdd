@file:JvmName("OptionKt")

package com.weldarex.app

fun <A> A?.toOption(): Option<A> = if (this == null) None else Some(this)

/**
 * Matches with ==, so the held type's equals decides; None never matches.
 */
fun <A> Option<A>.exists(a: A): Boolean =
        when (this) {
            None -> false
            is Some -> get == a
        }

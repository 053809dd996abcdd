/*
 * Holds a quote's text and author, both empty by default.
 */
package com.weldarex.app.database.entities

data class Quote(
    val author: String = "",
    val quote: String = ""
)

/*
 * Wraps a list of Quote values in a single object.
 */
package com.weldarex.app.database.entities

data class Quotes(val quotes: List<Quote>)

/*
 * Exception for failed mapping of database data; each constructor passes its optional message and
 * cause straight to Exception.
 */
package com.weldarex.app.database.rx

class RxFirebaseDataCastException : Exception {
    constructor() : super()
    constructor(detailMessage: String) : super(detailMessage)
    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)
    constructor(throwable: Throwable) : super(throwable)
}

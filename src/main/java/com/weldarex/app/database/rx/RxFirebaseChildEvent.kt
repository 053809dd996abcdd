package com.weldarex.app.database.rx

/**
 * Wrapper class encapsulating a database event and associated data
 * @param T internal class type database data should be mapped to
 */
data class RxFirebaseChildEvent<T>(
    var key: String,
    var value: T?,
    var previousChildName: String?,
    var eventType: EventType) {

    /**
     * Enumeration of event type that can be emitted from a ChildEvent listener
     */
    enum class EventType {
        /**
         * There is one constant per ChildEventListener callback. Cancellation has no event type.
         */
        ADDED,
        CHANGED,
        REMOVED,
        MOVED
    }
}

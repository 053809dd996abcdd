/*
 * A generic contract that binds a presenter to a view of type T and later releases it.
 */
package com.weldarex.app.presenter

interface BasePresenter2<T> {
    fun onAttach(view: T)
    fun onDetach()
}

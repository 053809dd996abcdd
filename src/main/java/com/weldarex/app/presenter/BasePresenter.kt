/*
 * Declares the attach and detach callbacks that each presenter implementation must provide.
 */
package com.weldarex.app.presenter

interface BasePresenter {
  fun onAttach()

  fun onDetach()
}

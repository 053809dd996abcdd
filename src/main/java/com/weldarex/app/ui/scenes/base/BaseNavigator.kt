/*
 * Marker interface that bounds the navigator type parameter of the base view model and fragment.
 */
package com.weldarex.app.ui.scenes.base

interface BaseNavigator

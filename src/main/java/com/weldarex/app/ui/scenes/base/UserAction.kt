package com.weldarex.app.ui.scenes.base

/**
 * Marker interface that bounds the action type accepted by the view model's relay and processor.
 */
interface UserAction

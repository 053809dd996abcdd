package com.weldarex.app.ui.scenes.base

/**
 * Marker interface that bounds the state type produced by the reducer and replayed to views.
 */
interface BaseViewState

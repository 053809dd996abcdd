package com.weldarex.app.ui.scenes.base

/**
 * Marker interface that bounds the result type the processor emits and the reducer consumes.
 */
interface BaseResult

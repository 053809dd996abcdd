/*
 * Debug log tree that drops messages whose tag starts with "AnnotationRetention", the one simple
 * class name listed; messages with null tags are still logged.
 */
package com.weldarex.app

import timber.log.Timber

class TimberAppTree : Timber.DebugTree() {

    val blackList = listOf(AnnotationRetention::class.java).map { it.simpleName }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (blackList.none { tag?.startsWith(it) == true }) {
            super.log(priority, tag, message, t)
        }
    }
}

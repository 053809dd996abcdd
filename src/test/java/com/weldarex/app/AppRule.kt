package com.weldarex.app

import android.os.Looper
import com.weldarex.app.database.PomodoroDb
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric makes a new App for each test, which starts Koin again: stop Koin and forget the
 * database singleton of the previous App after each test.
 */
class AppRule : ExternalResource() {
    override fun after() {
        PomodoroDb.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).close()
        PomodoroDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
    }
}

/** Runs the main looper until [condition] holds, letting the io threads work; fails after 10 s. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

package talnolor

import android.app.Application

/**
 * Keeps the application that crash reports are written for. As the default uncaught exception
 * handler it tells each of its handlers, then the handler that was the default before it.
 */
class CrashReporter : Thread.UncaughtExceptionHandler {
    var application: Application? = null

    @JvmField
    val handlers = mutableListOf<Thread.UncaughtExceptionHandler>()

    // A reporter installed over another reporter passes on to that one's predecessor, so the
    // handlers don't pile up.
    private val previous: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler().let { if (it is CrashReporter) it.previous else it }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        handlers.forEach { it.uncaughtException(thread, throwable) }
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        @JvmStatic
        val instance = CrashReporter()
    }
}

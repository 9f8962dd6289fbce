package haf

import android.content.Context
import java.io.File
import java.util.Date

/**
 * Appends each uncaught exception, with its time and thread, to crash.log in the app's files.
 */
class CrashLogWriter(context: Context) : Thread.UncaughtExceptionHandler {
    private val file = File(context.filesDir, "crash.log")

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        file.appendText("${Date()} ${thread.name}\n${throwable.stackTraceToString()}\n")
    }
}

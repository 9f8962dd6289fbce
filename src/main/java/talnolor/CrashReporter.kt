package talnolor

import android.app.Application

/**
 * Keeps the application that crash reports are written for.
 */
class CrashReporter {
    var application: Application? = null

    companion object {
        @JvmStatic
        val instance = CrashReporter()
    }
}

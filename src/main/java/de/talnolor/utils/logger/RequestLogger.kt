package de.talnolor.utils.logger

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import talnolor.Listener
import talnolor.Payload
import talnolor.Status

/**
 * The log of the requests the app sends and the responses it gets, kept for the debug info screen.
 * As a [Listener] of the HTTP client it logs each request ([accept]) and its response ([update]).
 */
abstract class RequestLogger : Listener {
    /** The ids of the logged requests. */
    abstract val requestsList: LiveData<Array<String>>

    abstract fun getRequest(requestId: String): RequestLogEntry?

    abstract fun isEnabled(): Boolean

    abstract fun logRequest(
        time: Long,
        requestId: String,
        url: String,
        body: String?,
        httpMethod: String,
        headers: Map<out String?, List<String>>?
    ): Job

    abstract fun logResponse(requestId: String, data: ByteArray, headers: Map<out String?, List<String>>?): Job

    /** Opens the response of the entry in another app. */
    abstract fun open(activity: Activity, entry: RequestLogEntry)

    abstract fun refreshLogsList()

    abstract fun share(scope: CoroutineScope, activity: Activity, headerText: String, entries: Array<RequestLogEntry>, mergeFiles: Boolean)

    fun getLogEntry(requestId: String): RequestLogEntry? = getRequest(requestId)

    override fun accept(payload: Payload) {
        logRequest(payload.time, payload.requestId, payload.url, payload.body, payload.httpMethod, payload.headers)
    }

    override fun update(status: Status) {
        logResponse(status.requestId, status.data, status.headers)
    }

    companion object {
        private var logger: RequestLogger? = null
        private var loggerContext: Context? = null

        /** The app's request log: its files in the app's files folder (one per application). */
        @JvmStatic
        val instance: RequestLogger
            @Synchronized get() {
                val context = AppUtils.context
                if (loggerContext !== context) {
                    logger = RequestFileLogger(context)
                    loggerContext = context
                }
                return logger!!
            }
    }
}

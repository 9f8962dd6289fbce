package talnolor

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder

/**
 * A service that works off the intents it is started with one after the other on a worker thread
 * of its own ([onHandleIntent]), and stops when none is left.
 */
abstract class IntentJobService : Service() {
    private lateinit var worker: HandlerThread
    private lateinit var handler: Handler

    /** Works off one intent, on the service's worker thread. */
    abstract fun onHandleIntent(intent: Intent)

    override fun onCreate() {
        super.onCreate()
        worker = HandlerThread(javaClass.simpleName).also { it.start() }
        handler = Handler(worker.looper)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handler.post {
            try {
                intent?.let { onHandleIntent(it) }
            } finally {
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        worker.quitSafely()
        super.onDestroy()
    }

    companion object {
        /** Starts the service [work] is addressed to with it. */
        @JvmStatic
        fun enqueueWork(context: Context?, work: Intent) {
            context?.startService(work)
        }
    }
}

package de.rendavia.mticket.buyticket.productlist

import java.util.Timer
import java.util.TimerTask

/**
 * Whenever the ManifestSyncService is started, for a given event, invoking #waitForManifestSyncService()
 * on this ManifestSyncServiceGate instance, will wait for some time until either the ManifestSyncService
 * stops, or a given timeout occurs.
 */
class ManifestSyncServiceGate {

    private val period: Long = 100
    private val delay: Long = 100

    interface ManifestSyncServiceGateResultListener {
        fun onManifestSyncServiceTimedOut(boolean: Boolean)
    }

    /**
     * Polls every 100 ms after a 100 ms delay. With retries 5, a still-running service is reported
     * as timed out on the sixth poll, about 600 ms in.
     */
    fun waitForManifestSyncService(
        manifestSyncServiceStatusAccessor: ManifestSyncServiceStatusAccessor,
        retries: Int,
        manifestSyncServiceGateResultListener: ManifestSyncServiceGateResultListener
    ) {
        // The listener runs on the timer's own thread, not the caller's.
        val timer = Timer()
        timer.scheduleAtFixedRate(
            object : TimerTask() {
                var counter = 0
                override fun run() {
                    if (!manifestSyncServiceStatusAccessor.isRunning || counter >= retries) {
                        // Timeout wins, so retries 0 reports true even if the service already
                        // stopped.
                        if (counter >= retries) {
                            manifestSyncServiceGateResultListener.onManifestSyncServiceTimedOut(true)
                        } else {
                            manifestSyncServiceGateResultListener.onManifestSyncServiceTimedOut(false)
                        }
                        timer.cancel()
                    } else {
                        counter++
                    }
                }
            }, delay, period
        )
    }
}

/*
 * Answers clock queries from the injected TimeProvider instead of the device clock and calls sync
 * on it at construction. Every getter derives from getNetworkTime, in epoch milliseconds.
 */
package de.rendavia.mticket.common

import de.rendavia.mticket.backend.BackendManager
import haf.TimeProvider
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class NetworkTimeUtilsImpl @Inject constructor(
    private val timeProvider: TimeProvider
) : NetworkTimeUtils {

    init {
        timeProvider.sync()
    }

    override fun getCurrentCalendar(): Calendar {
        val timeZone = BackendManager.getActiveBackend().timeZone
        return getCurrentCalendar(timeZone)
    }

    override fun getCurrentDate(): Date = Date(networkTime)

    override fun getNetworkTime(): Long = timeProvider.now().toEpochMilli()

    /**
     * Positive when the network clock runs ahead: network 1,000,500 and device 1,000,000 give 500.
     */
    override fun getNetworkTimeOffset(): Long = networkTime - System.currentTimeMillis()

    override fun getCurrentCalendar(timeZone: TimeZone): Calendar {
        return Calendar.getInstance(timeZone).apply {
            timeInMillis = networkTime
        }
    }

}

package de.rendavia.mticket.common

import de.rendavia.mticket.backend.BackendManager
import haf.en9
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class NetworkTimeUtilsImpl @Inject constructor(
    private val timeProvider: en9
) : NetworkTimeUtils {

    init {
        timeProvider.b()
    }

    override val currentCalendar: Calendar
        get() {
            // The active backend's time zone is used, not the device's.
            val timeZone = BackendManager.getActiveBackend().timeZone
            return getCurrentCalendar(timeZone)
        }

    override val currentDate: Date
        get() = Date(networkTime)

    override val networkTime: Long
        get() = timeProvider.c().toEpochMilli()

    /**
     * Positive when network time is ahead of the device clock, e.g. network 10,500 ms and device
     * 10,000 ms give 500.
     */
    override val networkTimeOffset: Long
        get() = networkTime - System.currentTimeMillis()

    override fun getCurrentCalendar(timeZone: TimeZone): Calendar {
        return Calendar.getInstance(timeZone).apply {
            timeInMillis = networkTime
        }
    }

}

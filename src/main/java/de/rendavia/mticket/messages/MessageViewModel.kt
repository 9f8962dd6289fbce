package de.rendavia.mticket.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.manifest.Message
import de.rendavia.mticket.model.manifest.MessageHistory
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class MessageViewModel(
    private val messageRepository: MessageRepository,
    private val sharedPrefsWrapper: SharedPrefsWrapper,
    private val networkTimeUtils: NetworkTimeUtils
) : ViewModel() {

    val presentMessages: LiveData<List<Message>> = messageRepository.all.asLiveData()

    /**
     * The comparison is inclusive, so a timestamp exactly at the boundary counts as inside the
     * period.
     */
    private fun compareDateRange(date1: Date, date2: Date): Boolean {
        return date1.time >= date2.time
    }

    /**
     * Removes entries from the given list in place and returns that same list. Messages without
     * history are always kept. The checks run in order: session cancel, never-show-again, "once",
     * then the date windows.
     */
    fun filterMessagesByHistory(messages: MutableList<Message>): List<Message> {
        val iterator = messages.iterator()

        // Moves network time to local midnight of the current day, giving the start of the daily
        // window.
        val calendar = Calendar.getInstance()
        calendar.time = Date(networkTimeUtils.getNetworkTime())
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        val currentDayDate = Date(calendar.timeInMillis)

        // Monday of the current week at midnight
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val currentMondayDate = Date(calendar.timeInMillis)
        calendar.time = currentDayDate

        // Sets the first day of the month at midnight, which starts the monthly window.
        calendar[Calendar.DAY_OF_MONTH] = 1
        val currentMonthFirstDayDate = Date(calendar.timeInMillis)
        while (iterator.hasNext()) {
            val message = iterator.next()

            val history = message.history ?: continue

            val lastShownDate = history.lastShownDate
            val lastCancelDate = history.lastCancelDate

            // Check of session-id and do not show when message is cancelled in same session which is held as sessionId
            if (currentSessionId == history.lastCancelSessionId) {
                iterator.remove()
                continue
            }

            // if message is marked as neverShowAgain do no show it at this point
            if (history.shouldNeverShowAgain()) {
                iterator.remove()
                continue
            }

            // If message is marked as show once then remove if it has been cancelled in past
            if (history.lastCancelSessionId != null && history.lastCancelSessionId != "") {
                if (message.interval == "once") {
                    iterator.remove()
                    continue
                }
            }

            if (lastShownDate != null) {

                // if message is daily and already shown on same day (and it is cancelled in past) then remove
                if (compareDateRange(lastShownDate, currentDayDate) && message.interval == "daily") {

                    // if it is dismissed in past only then filter
                    if (lastCancelDate != null) {
                        iterator.remove()
                        continue
                    }
                }

                // if message is weekly and lastShownDate is on or after currentMondayDate - do not show again
                if (compareDateRange(lastShownDate, currentMondayDate) && message.interval == "weekly") {
                    iterator.remove()
                    continue
                }

                // if message is monthly and lastShownDate is in current month - do not show again.
                if (compareDateRange(lastShownDate, currentMonthFirstDayDate) && message.interval == "monthly") {
                    iterator.remove()
                }
            }
        }

        return messages
    }

    /**
     * Falls back to creating a session, so this never returns null.
     */
    val currentSessionId: String
        get() {
            val storedSessionId = sharedPrefsWrapper.getStringPreference(MobileShopPrefKey.SESSION_ID, null)

            return storedSessionId ?: initNewSession(sharedPrefsWrapper)
        }

    fun updateHistory(history: MessageHistory) {
        // The write runs in viewModelScope and is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            messageRepository.updateHistory(history)
        }
    }

    companion object {
        fun initNewSession(sharedPrefsWrapper: SharedPrefsWrapper): String {
            // The id is the current epoch millis as text. It overwrites any stored session id.
            val sessionId = System.currentTimeMillis().toString()
            sharedPrefsWrapper.putStringPreference(MobileShopPrefKey.SESSION_ID, sessionId)
            return sessionId
        }
    }
}

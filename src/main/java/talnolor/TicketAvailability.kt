package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.ticketing.TicketEosConnector

/**
 * Whether there are current tickets to show; without the ticketing component there are none.
 */
class TicketAvailability(val context: Context) {
    val ticketsAvailable: LiveData<Boolean> =
        MutableLiveData(ComponentRegistry.isEnabled(3) && ComponentRegistry.get(TicketEosConnector::class.java) != null)
}

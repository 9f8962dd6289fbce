/*
 * Loads one subscription and its messages by the id in the arguments, then derives every header
 * text and visibility flag from two sources: the subscription LiveData and the message list. The
 * derived values are map chains, so they update whenever the init coroutine sets either source.
 */
package de.talnolor.ui.notification.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.push.PushRepository
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnolor.LiveValue

/**
 * The messages of one subscription (its id in the arguments) and what the screen shows of the
 * subscription: where from and to, its kind, its status.
 */
class PushMessageListViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {
    /**
     * Null when the argument is missing; then the subscription stays null and the message list
     * stays empty.
     */
    private val aboId = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId")

    @JvmField
    val selectedSubscription = MutableLiveData<PushAbo?>()

    @JvmField
    val aboData: LiveData<PushAbo?> = selectedSubscription

    @JvmField
    val messages = MutableLiveData<List<PushEvent>>(emptyList())

    /**
     * For a connection subscription the start name of the saved request wins, falling back to the
     * connection's departure stop.
     */
    @JvmField
    val departureText: LiveData<String?> = aboData.map { abo ->
        when (abo) {
            is IntervalPushAbo -> abo.startLocationName
            is ConnectionPushAbo -> abo.reqParams?.startLocation?.name ?: abo.connection.getDeparture().location.name
            is JourneyPushAbo -> abo.getStartLocationName() ?: abo.journey.origin
            null -> null
        }
    }

    @JvmField
    val arrivalText: LiveData<String?> = aboData.map { abo ->
        when (abo) {
            is IntervalPushAbo -> abo.destinationLocationName
            is ConnectionPushAbo -> abo.reqParams?.targetLocation?.name ?: abo.connection.getArrival().location.name
            is JourneyPushAbo -> abo.getDestinationLocationName() ?: abo.journey.destination
            null -> null
        }
    }

    @JvmField
    val headerContentDescription: LiveValue<String> = LiveValue<String>().apply {
        // A change to either source re-formats the description with the other text's current
        // value, so an update to one side alone still keeps it current.
        addSource(departureText) { value = application.getString(R.string.haf_descr_from_to, it, arrivalText.value) }
        addSource(arrivalText) { value = application.getString(R.string.haf_descr_from_to, departureText.value, it) }
    }

    @JvmField
    val subscriptionTypeIcon: LiveValue<android.graphics.drawable.Drawable?> = LiveValue<android.graphics.drawable.Drawable?>().apply {
        // Every subscription change, null included, sets the same push icon.
        addSource(aboData) { value = ContextCompat.getDrawable(application, R.drawable.haf_nav_push) }
    }

    /** The interval's times for a commuter alert. */
    @JvmField
    val subText: LiveData<String?> = aboData.map { abo ->
        (abo as? IntervalPushAbo)?.let { "${it.intervalBegin.formatTime()} – ${it.intervalEnd.formatTime()}" }
    }

    @JvmField
    val subTextVisible: LiveData<Boolean> = subText.map { it != null }

    /**
     * Null when the flags are missing or empty, which hides the row; flags A and B give "A, B".
     */
    @JvmField
    val flagDescription: LiveData<String?> = aboData.map { abo -> abo?.monitorFlags?.takeIf { it.isNotEmpty() }?.joinToString(", ") }

    @JvmField
    val flagDescriptionVisible: LiveData<Boolean> = flagDescription.map { it != null }

    /**
     * Fixed at null and hidden; nothing in this model changes these two values.
     */
    @JvmField
    val optionsDescription: LiveData<String?> = MutableLiveData(null)

    @JvmField
    val optionsDescriptionVisible: LiveData<Boolean> = MutableLiveData(false)

    /**
     * The count of new messages is both the plural selector and the format argument, so two new
     * messages pick the plural form for 2 and insert 2.
     */
    @JvmField
    val statusText: LiveData<String?> = messages.map { list ->
        application.resources.getQuantityString(R.plurals.haf_push_messages_new, list.count { it.isNew }, list.count { it.isNew })
    }

    @JvmField
    val statusVisible: LiveData<Boolean> = messages.map { list -> list.any { it.isNew } }

    @JvmField
    val emptyMessageVisible: LiveData<Boolean> = messages.map { it.isEmpty() }

    @JvmField
    val detailsButtonVisible: LiveData<Boolean> = aboData.map { it != null }

    /**
     * Only connection and interval subscriptions offer alternatives; the divider follows the same
     * flag.
     */
    @JvmField
    val alternativesButtonVisible: LiveData<Boolean> = aboData.map { it is ConnectionPushAbo || it is IntervalPushAbo }

    @JvmField
    val buttonDividerVisible: LiveData<Boolean> = alternativesButtonVisible

    init {
        viewModelScope.launch {
            val dao = PushRepository.instance.dao
            // The subscription is set before the messages load, so the header can render while the
            // events are still being read on the IO dispatcher.
            selectedSubscription.value = aboId?.let { dao.getAbo(it) }
            messages.value = withContext(Dispatchers.IO) { aboId?.let { dao.getEvents(it) }.orEmpty() }
        }
    }
}

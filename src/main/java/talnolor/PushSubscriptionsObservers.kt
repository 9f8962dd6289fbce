package talnolor

import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.data.rss.RssPush
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils

/*
 * What the push centre (PushSubscriptionsFragment) does with each state of its view models.
 */

/** Shows the shared loading state as the refresh indicator. */
class LoadingStateObserver(private val kind: Int, private val fragment: PushSubscriptionsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.swipeRefresh?.isRefreshing = value
    }
}

/** Shows the loading of the subscriptions as the refresh indicator. */
class ProgressObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.swipeRefresh?.isRefreshing = value
    }
}

/** The number of new messages changed: the navigation shows it anew. */
class UpdateStateObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        fragment.getViewNavigation()?.notifyListeners()
    }
}

class ErrorObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value != null) UiUtils.showToast(fragment.context, value)
    }
}

class ToastObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value == null) return
        UiUtils.showToast(fragment.context, value)
        fragment.viewModel.toastMessage.value = null
    }
}

/** A reminder's connection is loading: a progress dialog shows until it is there. */
class ConnectionStateObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) fragment.dismissProgressDialog()
    }
}

/** Nothing shows while the list is empty. */
class EmptyStateObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        ViewUtils.setVisible(fragment.subscriptionList, !value)
    }
}

/** The reminders go to their section. */
class ListChangeObserver(private val fragment: PushSubscriptionsFragment, private val kind: Int) : Observer<List<ReminderItem>> {
    override fun onChanged(value: List<ReminderItem>) {
        fragment.reminderSection.setItems(value) { Triple(it.title, it.subtitle, 0) }
    }
}

/** The subscriptions go to the sections of their kind: trips, commuting (intervals), journeys. */
class AlarmObserver(private val fragment: PushSubscriptionsFragment) : Observer<List<PushEventCounter>> {
    override fun onChanged(value: List<PushEventCounter>) {
        val context = fragment.requireContext()
        fun describe(counter: PushEventCounter) = Triple(aboTitle(counter.source), aboSubtitle(context, counter.source), counter.countNew())
        fragment.tripAlarmSection.setItems(value.filter { it.source is ConnectionPushAbo }, ::describe)
        fragment.commuterAlarmSection.setItems(value.filter { it.source is IntervalPushAbo }, ::describe)
        fragment.journeyAlarmSection.setItems(value.filter { it.source is JourneyPushAbo }, ::describe)
    }
}

/** The subscribed news feeds go to the news section. */
class NewsObserver(private val fragment: PushSubscriptionsFragment) : Observer<List<RssPush>> {
    override fun onChanged(value: List<RssPush>) {
        fragment.newsSection.setItems(value) { Triple(it.channel.name, it.channel.description, 0) }
    }
}

/** A selected item keeps its section among the sections with a selection. */
class SelectionChangeObserver(private val kind: Int, private val fragment: PushSubscriptionsFragment) : Observer<SelectableItem?> {
    private var last: SelectionController<*>? = null

    override fun onChanged(value: SelectableItem?) {
        last?.let { if (it !== value?.section) fragment.updateSelection(false, it) }
        value?.let { fragment.updateSelection(true, it.section) }
        last = value?.section
    }
}

/** The server refused the global pause: the switch goes back and says so. */
class PauseObserver(private val fragment: PushSubscriptionsFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == false) {
            fragment.viewModel.globalPause.value = fragment.viewModel.globalPause.value != true
            UiUtils.showToast(fragment.context, fragment.getString(R.string.haf_error_push_global_pause_failed))
        }
    }
}

/** The user turned the global pause on or off. */
class PauseListener(private val fragment: PushSubscriptionsFragment) : Observer<Boolean> {
    private var last: Boolean? = null

    override fun onChanged(value: Boolean) {
        if (last != null && last != value && fragment.viewModel.pauseState.value != false) fragment.viewModel.setGlobalPause(value)
        fragment.viewModel.pauseState.value = null
        last = value
    }
}

/** The switch's text for the global pause. */
class PauseTextMapper : (Boolean) -> Int {
    override fun invoke(paused: Boolean): Int = if (paused) R.string.haf_push_global_pause_on else R.string.haf_push_global_pause_off

    companion object {
        @JvmField
        val INSTANCE = PauseTextMapper()
    }
}

/** After the list changed, a selected item that is no longer listed is forgotten. */
class SubscriptionsObserver(private val fragment: PushSubscriptionsFragment) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        val selected = fragment.viewModel.selectedItem ?: return
        if (selected.section.items.none { it.source == selected.source }) fragment.viewModel.selectedItem = null
    }
}

/** Reloads the subscriptions when push data changed. */
class ViewModelLoadAction(private val kind: Int, private val viewModel: PushSubscriptionsViewModel) : Observer<String> {
    override fun onChanged(value: String) = viewModel.reload(false)
}

/** Shows [view] while [empty] is true. */
fun TalnolorView.addNoSubscriptionsText(view: View?, empty: LiveData<Boolean>) =
    empty.observe(viewLifecycleOwner) { ViewUtils.setVisible(view, it == true) }

/** What the subscription is for, as the push centre names it. */
fun PushAbo.getLabel(context: android.content.Context?): String? = aboTitle(this)

private fun aboTitle(abo: PushAbo): String? = when (abo) {
    is ConnectionPushAbo -> abo.reqParams?.let { "${it.startLocation?.name} – ${it.targetLocation?.name}" }
        ?: "${abo.connection.getDeparture().location.name} – ${abo.connection.getArrival().location.name}"
    is IntervalPushAbo -> "${abo.startLocationName} – ${abo.destinationLocationName}"
    is JourneyPushAbo -> abo.journey.name
}

private fun aboSubtitle(context: android.content.Context, abo: PushAbo): String = when (abo) {
    is IntervalPushAbo -> "${abo.intervalBegin.formatTime()} – ${abo.intervalEnd.formatTime()}"
    else -> ""
} + weekdaysText(context, abo.selectedWeekdays)

private fun weekdaysText(context: android.content.Context, weekdays: BooleanArray?): String {
    val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)
    val days = weekdays?.indices?.filter { weekdays[it] }.orEmpty()
    return if (days.isEmpty()) "" else " · " + days.joinToString(", ") { names[it] }
}

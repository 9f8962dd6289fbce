package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.data.PushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.push.PushRepository
import de.talnolor.data.rss.RssPush
import de.talnolor.data.rss.RssRepository
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The push centre's state: the stored subscriptions with their messages ([alarms]), the
 * subscribed news feeds, the reminders, loading and error state, and the global pause.
 */
class PushSubscriptionsViewModel(application: Application) : AndroidViewModel(application) {
    private val context get() = getApplication<Application>()

    /** The subscriptions with their messages, as last loaded. */
    val alarms = MutableLiveData<List<PushEventCounter>>(emptyList())

    /** The subscribed news feeds. */
    val changeEvents = MutableLiveData<List<RssPush>>(emptyList())

    /** The connections to be reminded of; none are kept on this device. */
    val listChanges = MutableLiveData<List<ReminderItem>>(emptyList())

    val progress = MutableLiveData(false)
    val errorState = MutableLiveData<String?>(null)
    val toastMessage = MutableLiveData<String?>(null)

    /** The number of new messages changed. */
    val updateState = MutableLiveData(0)

    /** A connection of a reminder is being loaded. */
    val connectionState = MutableLiveData(false)
    val loadingDialogState = MutableLiveData<LoadingDialogState?>(null)
    var connectionTask: LoadConnectionTask? = null

    /** The item the user selected last, or null. */
    var selectedItem: SelectableItem? = null
        set(value) {
            field = value
            selectionChanges.value = value
        }
    val selectionChanges = MutableLiveData<SelectableItem?>(null)

    /** All push messages paused; the switch sets it, [pauseState] tells whether the server took it. */
    val globalPause = MutableLiveData(false)
    val pauseState = MutableLiveData<Boolean?>(null)

    val noSubscriptions: LiveData<Boolean> = alarms.map { it.isEmpty() && changeEvents.value.isNullOrEmpty() }
    val emptyState: LiveData<Boolean> get() = noSubscriptions

    /** Loads the stored subscriptions; [sync] first fetches their messages from the server. */
    fun reload(sync: Boolean) {
        viewModelScope.launch {
            progress.value = true
            if (sync) {
                withContext(Dispatchers.IO) {
                    SubscriptionSyncTask(context, null).execute(object : SubscriptionSyncCallback() {
                        override fun onError(message: String?) {
                            errorState.postValue(message)
                        }
                    }, true)
                }
            }
            val dao = PushRepository.instance.dao
            changeEvents.value = RssRepository.instance.storage.subscribedChannels().map { RssPush(it) }
            alarms.value = withContext(Dispatchers.IO) { dao.getAllAbos().map { AboEvents(it, dao.getEvents(it.id)) } }
            updateState.value = alarms.value.orEmpty().sumOf { it.countNew() }
            progress.value = false
        }
    }

    fun delete(abo: PushAbo) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { PushAboManager(context).unsubscribe(abo) }
                reload(false)
            } catch (e: Exception) {
                toastMessage.value = e.message
            }
        }
    }

    fun setGlobalPause(paused: Boolean) {
        viewModelScope.launch {
            pauseState.value = try {
                val userId = PushRegistrationHandler.getInstance().getUserId(context) ?: return@launch
                withContext(Dispatchers.IO) { TalnolorSubscriptionRequest.pauseSubscription(context, userId, null, paused, false) }
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /** A subscription with the messages received for it. */
    class AboEvents(private val abo: PushAbo, private val events: List<PushEvent>) : PushEventCounter() {
        override fun getSource(): PushAbo = abo

        override fun getEvents(): List<PushEvent> = events
    }
}

/*
 * Feeds a news screen from the RSS repository: a loading flag from its events, the stored channels
 * as LiveData, and an empty state flag. The empty state flag is recomputed on each loading change
 * and is true only when loading has stopped and the current channel list is empty. load refreshes
 * the repository in viewModelScope.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssEvent
import de.talnolor.data.rss.RssRepository

class NewsFeedViewModel : ViewModel() {
    val rssEvents: LiveData<Boolean> = RssRepository.instance.events.map {
        it.peek() is RssEvent.Loading
    }
    val channelSource = MutableLiveDataWrapper<RssChannel?>(null)
    val channels: LiveData<List<RssChannel>?> = RssRepository.instance.storage.channels().asLiveData()
    val showEmptyState: LiveData<Boolean> =
        rssEvents.map { loading ->
            loading == false && channels.value?.isEmpty() == true
        }

    fun load(context: Context) {
        viewModelScope.launch {
            RssRepository.instance.refresh(context)
        }
    }
}

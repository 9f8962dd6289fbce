package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The channels an alert's messages go to, while they are chosen. */
class PushChannelsViewModel : ViewModel() {
    val mutableChannelIds = MutableLiveData<Set<String>>(emptySet())
    val channelIds: LiveData<Set<String>> = mutableChannelIds
}

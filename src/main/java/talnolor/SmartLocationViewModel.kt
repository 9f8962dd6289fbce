package talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.utils.livedata.Event

/**
 * What the history and quick access tabs of a request screen ask the screen to do: take a start
 * text, a history location, a target, options, a search from now; and how many entries are selected.
 */
class SmartLocationViewModel : ViewModel() {
    val startTextEvent = MutableLiveData<Event<String>>()
    val locationHistoryEvent = MutableLiveData<Event<Location>>()
    val targetEvent = MutableLiveData<Event<Location>>()
    val optionsEvent = MutableLiveData<Event<RequestParams>>()
    val requestNowEvent = MutableLiveData<Event<RequestParams>>()
    val selectionCount = MutableLiveData<Event<Int>>()
}

package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/** Tells the push screens that the stored subscriptions changed (the id of the one that did). */
object PushEvents {
    val changed = MutableLiveData<Event<String>>()
}

package de.talnolor.map.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * How the map's view model changes its live data: on the main thread at once, from other threads
 * posted to it.
 */
object MapViewModelActions {
    fun <T> update(liveData: MutableLiveData<T>, value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }

    fun <T> sendEvent(liveData: MutableLiveData<Event<T>>, content: T) = update(liveData, Event(content))

    fun trigger(liveData: MutableLiveData<Event<Unit>>) = sendEvent(liveData, Unit)
}

fun <T> MutableLiveData<T>.set(value: T?) = MapViewModelActions.update(this, value)

fun <T> MutableLiveData<T>.updateValue(value: T?) = set(value)

fun <T> MutableLiveData<Event<T>>.emit(content: T) = MapViewModelActions.sendEvent(this, content)

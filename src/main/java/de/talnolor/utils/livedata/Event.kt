package de.talnolor.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import talnolor.ScopedEventObserver

/**
 * Observes the content of the events of this [LiveData]
 */
fun <T : Any> LiveData<Event<T>>.observeContent(lifecycleOwner: LifecycleOwner, observer: Observer<T>): Observer<Event<T>> {
    // Uses peekContent rather than consume, so no scope applies here and every non-null event
    // reaches the observer.
    val contentObserver = Observer<Event<T>> { event -> event?.let { observer.onChanged(it.peek()) } }
    observe(lifecycleOwner, contentObserver)
    return contentObserver
}

@JvmOverloads
fun <T : Any> LiveData<Event<T>>.observeEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>): Observer<Event<T>> {
    val eventObserver = ScopedEventObserver(scope, observer)
    observe(lifecycleOwner, eventObserver)
    return eventObserver
}

/** Hands each event of this [LiveData] once (per [scope]) to [onEvent]. */
@JvmName("observeEventWith")
fun <T : Any> LiveData<Event<T>>.observeEvent(lifecycleOwner: LifecycleOwner, scope: String = "", onEvent: (T) -> Unit): Observer<Event<T>> =
    observeEvent(lifecycleOwner, scope, Observer(onEvent))

@JvmName("observeEventOf")
fun <T : Any> observeEvent(data: LiveData<Event<T>>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) = data.observeEvent(lifecycleOwner, "", observer)

@JvmOverloads
fun <T : Any> LiveData<Event<T>>.observeEventUntil(lifecycleOwner: LifecycleOwner, scope: String = "", condition: (T) -> Boolean, observer: Observer<T>) {
    val source = this
    observe(lifecycleOwner, object : Observer<Event<T>> {
        override fun onChanged(value: Event<T>) {
            // The observer gets the value before condition is checked, so the matching value is
            // still delivered and only then is observation stopped.
            value?.consume(scope)?.let {
                observer.onChanged(it)
                if (condition(it)) {
                    source.removeObserver(this)
                }
            }
        }
    })
}

/**
 * Observes this [LiveData] for the **next value** only
 * Observer is immediately removed after the value is consumed
 */
@JvmOverloads
fun <T : Any> LiveData<Event<T>>.observeNextEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>) {
    val source = this
    // Clear out old value
    value?.consume(scope)
    // Observing redelivers the current value at once; consuming it for this scope just above keeps
    // that old value from counting as the next event.
    source.observe(lifecycleOwner, object : Observer<Event<T>> {
        override fun onChanged(value: Event<T>) {
            value?.consume(scope)?.let {
                // Removed before the callback runs, so an event the observer sets synchronously is
                // not delivered back to this observer.
                source.removeObserver(this)
                observer.onChanged(it)
            }
        }
    })
}

fun <T : Any> MutableLiveData<Event<T>>.postEvent(value: T) {
    postValue(Event(value))
}

fun <T> MutableLiveData<Event<T>>.setEvent(value: T) {
    this.value = Event(value)
}

fun MutableLiveData<Event<Unit>>.postEvent() {
    postValue(Event(Unit))
}

fun MutableLiveData<Event<Unit>>.setEvent() {
    value = Event(Unit)
}

/**
 * A value handed on once: each scope consumes it once, [peek] reads it without consuming.
 */
class Event<out T>(private val content: T) {
    private val consumedScopes = HashSet<String>()

    /** The content the first time this scope asks, null after. */
    fun consume(scope: String = ""): T? = synchronized(consumedScopes) {
        if (consumedScopes.add(scope)) content else null
    }

    fun peek(): T = content
}

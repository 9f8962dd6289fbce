package talnolor

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the current value of a screen's request (or other state) and tells observers of each new
 * one. [modify] changes a copy and sets that.
 */
open class StateStore<T>(initialValue: T, private val copy: (T) -> T) {

    @Volatile
    private var current: T = initialValue

    private val data = MutableLiveData(initialValue)

    val liveData: LiveData<T>
        get() = data

    val value: T
        get() = current

    fun get(): T = current

    fun set(value: T) = setValue(value)

    open fun setValue(value: T) {
        current = value
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }

    fun modify(block: T.() -> Unit) = set(copy(current).apply(block))
}

/** The trip planner's current request, which the planner's screens show and search with. */
object ConnectionRequestHolder : StateStore<TripRequest>(TripRequest(null, null, null), { TripRequest(it) }) {
    /** The holder itself, as the screens reach it. */
    @JvmStatic
    val instance: ConnectionRequestHolder
        get() = this

    /** The request as live data. */
    val data: LiveData<TripRequest>
        get() = liveData

    fun setRequest(request: TripRequest) = set(request)

    /** The request as the option screens read and change it. */
    val requests: LiveData<TripRequest>
        get() = liveData

    fun currentRequest(): TripRequest = get()

    fun addToHistory(request: TripRequest) = de.talnolor.data.history.History.add(request)

    fun updateRequest(block: (TripRequest) -> Unit) = modify(block)

    /** A holder of an empty request, for screens opened without one. */
    @JvmField
    val EMPTY: StateStore<RequestParams> = StateStore(TripRequest(null, null, null)) { TripRequest(it as TripRequest) }
}

/** Holds a request (or other state) for the screens that show it. */
typealias RequestParamsHolder<T> = StateStore<T>

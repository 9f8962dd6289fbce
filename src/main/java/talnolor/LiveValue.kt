package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap

/** A value derived from sources that a screen shows (and may also set itself). */
open class LiveValue<T> : MediatorLiveData<T>()

/** Derives [LiveValue]s from a source. */
object LiveDataTransformations {
    @JvmStatic
    fun <T, R> map(source: LiveData<T>, mapper: (T) -> R): LiveValue<R> =
        LiveValue<R>().apply { addSource(source) { value = mapper(it) } }

    /** The live data that [mapper] picks for each value of [source] (none for null). */
    @JvmStatic
    fun <T, R> switchMap(source: LiveData<T>, mapper: (T) -> LiveData<R>?): LiveData<R> = source.switchMap(mapper)
}

package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A value derived from sources that a screen shows (and may also set itself). */
open class LiveValue<T> : MediatorLiveData<T>()

/** Derives [LiveValue]s from a source. */
object LiveDataTransformations {
    @JvmStatic
    fun <T> map(source: LiveData<T>, mapper: (T) -> Any?): LiveValue<Any?> =
        LiveValue<Any?>().apply { addSource(source) { value = mapper(it) } }
}

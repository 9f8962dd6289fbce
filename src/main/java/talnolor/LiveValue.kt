package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A value derived from a source that a screen may also set itself. */
class LiveValue : MediatorLiveData<Any?>()

/** Derives [LiveValue]s from a source. */
object LiveDataTransformations {
    @JvmStatic
    fun <T> map(source: LiveData<T>, mapper: (T) -> Any?): LiveValue =
        LiveValue().apply { addSource(source) { value = mapper(it) } }
}

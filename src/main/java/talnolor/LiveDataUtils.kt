/*
 * Wraps the lifecycle map extension in a static method Java code can call.
 */
package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/** Derived [LiveData]. */
object LiveDataUtils {
    @JvmStatic
    fun <T, R> map(source: LiveData<T>, mapper: (T) -> R): LiveData<R> = source.map(mapper)
}

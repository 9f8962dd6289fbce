package de.talnolor.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Returns an immutable [LiveData] behind a [MutableLiveData]
 *
 * **Example:**
 * ```
 * val liveData = MutableLiveData<Int>().getAsImmutable()
 * ```
 */
fun <T : Any?> MutableLiveData<T>.getAsImmutable(): LiveData<T> = this

/**
 * Helper method that accepts two [LiveData] sources. The result of the first source will be passed to given
 * [map] function. The result of the second source is also passed to given [map] function.
 */
fun <T1, T2, R> multiMapLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    map: (T1?, T2?) -> R
): LiveData<R> {
    // The result only observes its sources while it has an active observer, and holds no value
    // until one of them emits.
    val result = MediatorLiveData<R>()
    // Each source change calls map with the other source's current value, which is null until it
    // emits; e.g. source1 = true with source2 unset gives map(true, null).
    result.addSource(source1) { t1 ->
        val mapped = map.invoke(t1, source2.value)
        // Set on every source change, even when the mapped value equals the previous one.
        result.value = mapped
    }
    result.addSource(source2) { t2 ->
        val mapped = map.invoke(source1.value, t2)
        result.value = mapped
    }
    return result
}

/**
 * Helper method that accepts three [LiveData] sources. The result of the respective source will be passed to given
 * [map] function. The result of the other sources are also passed to given [map] function.
 */
fun <T1, T2, T3, R> multiMapLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    source3: LiveData<out T3>,
    map: (T1?, T2?, T3?) -> R
): LiveData<R> {
    // Same rules as the two-source form: any source change calls map with the other current
    // values, null where a source is unset.
    val result = MediatorLiveData<R>()
    result.addSource(source1) { t1 ->
        val mapped = map.invoke(t1, source2.value, source3.value)
        result.value = mapped
    }
    result.addSource(source2) { t2 ->
        val mapped = map.invoke(source1.value, t2, source3.value)
        result.value = mapped
    }
    result.addSource(source3) { t3 ->
        val mapped = map.invoke(source1.value, source2.value, t3)
        result.value = mapped
    }
    return result
}

/**
 * Helper method that accepts four [LiveData] sources. The result of the respective source will be passed to given
 * [map] function. The result of the other sources are also passed to given [map] function.
 */
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> multiMapLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    source3: LiveData<out T3>,
    source4: LiveData<out T4>,
    map: (T1?, T2?, T3?, T4?) -> R
): LiveData<R> {
    // Each of the four sources calls map with its new value and the other three current values.
    val result = MediatorLiveData<R>()
    result.addSource(source1) { t1 ->
        val mapped = map.invoke(t1, source2.value, source3.value, source4.value)
        result.value = mapped
    }
    result.addSource(source2) { t2 ->
        val mapped = map.invoke(source1.value, t2, source3.value, source4.value)
        result.value = mapped
    }
    result.addSource(source3) { t3 ->
        val mapped = map.invoke(source1.value, source2.value, t3, source4.value)
        result.value = mapped
    }
    result.addSource(source4) { t4 ->
        val mapped = map.invoke(source1.value, source2.value, source3.value, t4)
        result.value = mapped
    }
    return result
}

/**
 * Provides a logical *and* operation between this and another [LiveData] source
 * providing a nullable [Boolean].
 *
 * Result is true only if this [LiveData] **and** the other [LiveData] are not null
 * and have a [Boolean] value of true.
 *
 * In every other case the result will be false.
 *
 * **Example:**
 * ```
 * liveData.and(otherLiveData)
 * ```
 */
infix fun LiveData<out Boolean>.and(other: LiveData<out Boolean>): LiveData<Boolean> =
    multiMapLiveData(this, other) { t1, t2 ->
        t1 == true && t2 == true
    }

/** [first] [and] [second]: true while both are. */
@JvmName("andOf")
fun and(first: LiveData<out Boolean>, second: LiveData<out Boolean>): LiveData<Boolean> = first and second

/**
 * Provides a logical *or* operation between this and another [LiveData] source
 * providing a nullable [Boolean].
 *
 * Result is true if this [LiveData] **or** the other [LiveData] value are not null
 * and have a [Boolean] value of true.
 *
 * In every other case the result will be false.
 *
 * **Example:**
 * ```
 * liveData.or(otherLiveData)
 * ```
 */
infix fun LiveData<out Boolean>.or(other: LiveData<out Boolean>): LiveData<Boolean> =
    multiMapLiveData(this, other) { t1, t2 ->
        t1 == true || t2 == true
    }

/**
 * Observes this LiveData for non-null values for corresponding [observer]
 *
 * Only non-null values will be observed by given [observer]
 *
 * **Example:**
 * ```
 * liveData.observeNonNull(lifecycleOwner, observer)
 * ```
 */
fun <T> LiveData<T>.observeNonNull(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // Null values are dropped, so a reset to null never reaches the observer.
    observe(lifecycleOwner, Observer<T> { it?.let(observer::onChanged) })
}

/** Observes [data] for non-null values for [observer]. */
@JvmName("observeNonNullOf")
fun <T> observeNonNull(data: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) = data.observeNonNull(lifecycleOwner, observer)

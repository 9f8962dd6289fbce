package de.talnolor.positioning

import android.content.Context

/**
 * The device position for the app; in use while one or more bindings hold it.
 */
class LocationService(val context: Context) {
    private var nextBinding = 1
    private val bindings = HashSet<Int>()

    val isBound: Boolean
        get() = bindings.isNotEmpty()

    fun bind(): Int {
        val binding = nextBinding++
        bindings.add(binding)
        return binding
    }

    fun release(binding: Int) {
        bindings.remove(binding)
    }
}

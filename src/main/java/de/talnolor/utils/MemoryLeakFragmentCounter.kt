package de.talnolor.utils

import androidx.fragment.app.Fragment
import java.util.WeakHashMap

/**
 * Keeps track of the fragments built and still alive (weakly held), to tell leaked ones apart:
 * each fragment registers as it is built.
 */
class MemoryLeakFragmentCounter private constructor() {
    private val fragments = WeakHashMap<Fragment, Boolean>()

    @Synchronized
    fun add(fragment: Fragment) {
        fragments[fragment] = true
    }

    companion object {
        private val instance = MemoryLeakFragmentCounter()

        @JvmStatic
        fun getInstance(): MemoryLeakFragmentCounter = instance
    }
}

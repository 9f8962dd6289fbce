package de.rendavia.mticket.utils

import androidx.fragment.app.FragmentManager
import haf.qa6
import haf.x96

fun FragmentManager.findResumedNavController(): x96? {
    // Only the first fragment that is both resumed and a qa6 counts; null if there is none.
    return this.fragments
        .firstOrNull { it.isResumed && it is qa6 }
        ?.let { it as qa6 }
        ?.navController
}

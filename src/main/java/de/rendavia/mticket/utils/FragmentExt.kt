package de.rendavia.mticket.utils

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController

fun FragmentManager.findResumedNavController(): NavController? {
    // Only the first fragment that is both resumed and a NavHostFragment counts; null if there is none.
    return this.fragments
        .firstOrNull { it.isResumed && it is NavHostFragment }
        ?.let { it as NavHostFragment }
        ?.navController
}

package de.rendavia.mticket.viewmodels

import androidx.lifecycle.ViewModelProvider

import haf.n7a
import haf.nc7

class MobileShopViewModelFactory(private val providers: Map<Class<out n7a>, @JvmSuppressWildcards nc7<n7a>>) :
    ViewModelProvider.Factory {

    /**
     * Looks up by the exact requested class. A class with no provider throws instead of returning
     * null.
     */
    override fun <T : n7a?> create(modelClass: Class<T>): T =
        modelClass.cast(
            providers[modelClass]?.get()
                ?: throw IllegalStateException("Provider not found for ${modelClass.name}")
        )!!
}

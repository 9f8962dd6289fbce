package de.rendavia.mticket.viewmodels

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle

import haf.a38
import haf.n7a
import haf.nc7

class MobileShopViewModelSavedStateHandleFactory(
    owner: a38,
    defaultArgs: Bundle?,
    private val providers: Map<Class<out n7a>, @JvmSuppressWildcards nc7<n7a>>,
    private val savedStateProviders: Map<Class<out n7a>, @JvmSuppressWildcards SavedStateViewModelFactory<*>>
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * A saved-state provider wins over a plain provider, so a class in both maps always gets the
     * handle. The plain provider is used only as a fallback.
     */
    override fun <T : n7a?> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T =
        modelClass.cast(
            savedStateProviders[modelClass]?.create(handle)
                ?: providers[modelClass]?.get()
                ?: throw IllegalStateException("Provider not found for ${modelClass.name}")
        )!!

    /**
     * Builds a factory bound to one owner. defaultArgs may be left out and is then null.
     */
    interface Factory {
        fun create(
            owner: a38,
            defaultArgs: Bundle? = null
        ): MobileShopViewModelSavedStateHandleFactory
    }
}

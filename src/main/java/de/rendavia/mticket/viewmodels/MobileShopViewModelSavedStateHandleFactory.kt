/*
 * Creates view models that may take a SavedStateHandle: a saved-state factory for the requested
 * class is used first, otherwise the plain provider. Factory builds one for each
 * SavedStateRegistryOwner.
 */
package de.rendavia.mticket.viewmodels

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle

import androidx.savedstate.SavedStateRegistryOwner
import androidx.lifecycle.ViewModel
import dagger.internal.Provider

class MobileShopViewModelSavedStateHandleFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
    private val savedStateProviders: Map<Class<out ViewModel>, @JvmSuppressWildcards SavedStateViewModelFactory<*>>
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * Lookup is by exact class, so a class keyed in neither map throws IllegalStateException; only
     * the saved-state path receives the handle.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T =
        modelClass.cast(
            savedStateProviders[modelClass]?.create(handle)
                ?: providers[modelClass]?.get()
                ?: throw IllegalStateException("Provider not found for ${modelClass.name}")
        )!!

    interface Factory {
        fun create(
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null
        ): MobileShopViewModelSavedStateHandleFactory
    }
}

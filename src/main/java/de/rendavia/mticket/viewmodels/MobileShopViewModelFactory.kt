/*
 * Creates view models by looking up a provider for the exact requested class in an injected map,
 * and throws IllegalStateException when that class has no entry.
 */
package de.rendavia.mticket.viewmodels

import androidx.lifecycle.ViewModelProvider

import androidx.lifecycle.ViewModel
import dagger.internal.Provider

class MobileShopViewModelFactory(private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(
            providers[modelClass]?.get()
                ?: throw IllegalStateException("Provider not found for ${modelClass.name}")
        )!!
}

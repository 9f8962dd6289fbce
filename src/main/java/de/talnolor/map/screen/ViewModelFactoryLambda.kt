/*
 * Supplies a view model factory lazily: the resolved store owner's default factory when it offers
 * one, else the fragment's own.
 */
package de.talnolor.map.screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import talnolor.LazyViewModelOwner
import talnolor.ViewModelLazyHolder

class ViewModelFactoryLambda(
    private val fragment: Fragment,
    private val owner: LazyViewModelOwner
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The store owner is resolved anew on each call, not once when this object is built.
        val storeOwner = ViewModelLazyHolder.storeOwner(owner)
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}

/*
 * Supplies CreationExtras lazily: the resolved store owner's default extras when it has a default
 * factory, else CreationExtras.Empty.
 */
package de.talnolor.map.screen

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import talnolor.LazyViewModelOwner
import talnolor.ViewModelLazyHolder

class CreationExtrasLambda(
    private val owner: LazyViewModelOwner
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val storeOwner = ViewModelLazyHolder.storeOwner(owner)
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}

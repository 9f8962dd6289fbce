/*
 * Supplies CreationExtras for a view model lookup, preferring the given producer, then the owner's
 * default extras.
 */
package de.rendavia.mticket.buyticket.product

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelDefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * The lazy owner is read only when the producer is null; a plain ViewModelStoreOwner then
     * gives CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: ownerDelegate.value.takeIf { it is HasDefaultViewModelProviderFactory }?.let { (it as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras } ?: CreationExtras.Empty
}

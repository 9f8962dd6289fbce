/*
 * Calls the producer on each invocation and casts its result to ViewModelStoreOwner. A result that
 * is not an owner throws ClassCastException.
 */
package de.rendavia.mticket.buyticket.product

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}

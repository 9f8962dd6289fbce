/*
 * Returns the view model store of the owner held by the Lazy. Reading its value resolves the owner
 * on first access if it has not been resolved yet.
 */
package de.rendavia.mticket.buyticket.product

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}

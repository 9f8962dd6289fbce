/*
 * Gives the provider's fragment as a ViewModelStoreOwner by casting it.
 */
package de.talnolor.map.screen

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambda(
    private val ownerProvider: FragmentProviderLambda
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider() as ViewModelStoreOwner
    }
}

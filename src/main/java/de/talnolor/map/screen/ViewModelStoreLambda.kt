/*
 * Supplies the ViewModelStore of the store owner that ViewModelLazyHolder resolves from the given
 * owner, on each call.
 */
package de.talnolor.map.screen

import androidx.lifecycle.ViewModelStore
import talnolor.LazyViewModelOwner
import talnolor.ViewModelLazyHolder

class ViewModelStoreLambda(
    private val owner: LazyViewModelOwner
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ViewModelLazyHolder.storeOwner(owner).viewModelStore
    }
}

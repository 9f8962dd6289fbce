/*
 * Returns the view model store of the lazily resolved owner, and the first invoke resolves the
 * Lazy.
 */
package de.rendavia.mticket.fragment.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

 class LoginFragmentViewModelsDefault3(val ownerDelegate:Lazy<ViewModelStoreOwner>) :()-> ViewModelStore {

	override fun invoke(): ViewModelStore {
		return ownerDelegate.value.viewModelStore
	}
}

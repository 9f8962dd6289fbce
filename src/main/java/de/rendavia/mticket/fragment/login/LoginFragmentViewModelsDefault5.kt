/*
 * Supplies the factory used for the login fragment's view model lookup.
 */
package de.rendavia.mticket.fragment.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

 class LoginFragmentViewModelsDefault5(val thisViewModels:Fragment,val ownerDelegate:Lazy<ViewModelStoreOwner>) :()-> ViewModelProvider.Factory {

	override fun invoke(): ViewModelProvider.Factory {
		// An owner with HasDefaultViewModelProviderFactory supplies its own factory; any other
		// owner falls back to the fragment's default factory.
		return ownerDelegate.value.let { owner -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory }
			?: thisViewModels.defaultViewModelProviderFactory
	}
}

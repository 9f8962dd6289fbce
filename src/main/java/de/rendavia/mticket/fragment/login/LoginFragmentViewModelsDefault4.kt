/*
 * Builds the creation extras for a view model request.
 */
package de.rendavia.mticket.fragment.login

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

 class LoginFragmentViewModelsDefault4(val extrasProducer:(()-> CreationExtras)?,val ownerDelegate:Lazy<ViewModelStoreOwner>) :()-> CreationExtras {

	override fun invoke(): CreationExtras {
		// Takes the producer's extras if the producer exists and returns a non-null value, else
		// the owner's default extras when it has a default factory, else CreationExtras.Empty.
		return extrasProducer?.invoke()?:
			ownerDelegate.value.let { owner ->
				(owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
			}
			?: CreationExtras.Empty
	}
}

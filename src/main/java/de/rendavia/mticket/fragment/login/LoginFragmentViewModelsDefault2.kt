/*
 * Function object that calls the wrapped producer on every invoke to get the store owner.
 */
package de.rendavia.mticket.fragment.login

import androidx.lifecycle.ViewModelStoreOwner

 class LoginFragmentViewModelsDefault2(val ownerProducer:()-> ViewModelStoreOwner) :()-> ViewModelStoreOwner {

	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer()
	}
}

/*
 * Function object that returns the fragment it was built with on every call.
 */
package de.rendavia.mticket.fragment.login

import androidx.fragment.app.Fragment

 class LoginFragmentViewModelsDefault1(val thisViewModels:Fragment) :()-> Fragment {

	override fun invoke(): Fragment {
		return thisViewModels
	}
}

/*
 * Returns the same fragment it was built with on every call.
 */
package de.talnolor.map.screen

import androidx.fragment.app.Fragment

class FragmentProviderLambda(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}

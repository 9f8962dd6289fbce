/*
 * A function object that returns the one fragment it was built with.
 */
package de.rendavia.mticket.buyticket.product

import androidx.fragment.app.Fragment

private class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

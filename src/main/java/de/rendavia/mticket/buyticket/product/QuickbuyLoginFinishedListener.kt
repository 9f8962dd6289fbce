/*
 * Sends the quick-buy request once login finishes, while a login skipped for anonymous purchase
 * triggers nothing.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.fragment.login.LoginFinishedListener

internal class QuickbuyLoginFinishedListener(
    private val fragment: ProductFragment,
) : LoginFinishedListener {
    override fun onLoginFinished() {
        fragment.doQuickbuyRequest()
    }

    override fun onLoginSkippedForAnonymousPurchase() {
    }
}

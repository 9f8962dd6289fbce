package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import de.talnolor.ticketing.TicketEosConnector
import talnolor.AuthTokenStore
import talnolor.ComponentRegistry
import talnolor.TicketWebFragment

/**
 * Signs the ticket page in to the ticket shop: the shop's login of this app is handed to the page.
 */
class EosTicketAuthenticationHelper(context: FragmentActivity, screen: TicketWebFragment) : TicketAuthenticationHelper(context, screen) {
    val connector: TicketEosConnector?
        get() = ComponentRegistry.get(TicketEosConnector::class.java)

    override fun onAuthenticationStarted() {}

    override fun onAuthenticationFinished(loginName: String, success: Boolean) {
        screen.sendAuthCode(if (success) loginName else null, "eos_shop", null, null)
    }
}

/** Signs the ticket page in with the app's OpenID token. */
class OpenidTicketAuthenticationHelper(context: FragmentActivity, screen: TicketWebFragment) : TicketAuthenticationHelper(context, screen) {
    override fun onAuthenticationStarted() {}

    override fun onAuthenticationFinished(loginName: String, success: Boolean) {
        screen.sendAuthCode(if (success) AuthTokenStore.tokens["de.talnolor.auth.TOKEN"] else null, "openid", null, null)
    }

    /** The token goes to each page the screen shows once it is started. */
    override fun onStart(owner: LifecycleOwner) {
        screen.sendAuthCode(AuthTokenStore.tokens["de.talnolor.auth.TOKEN"], "openid", null, null)
    }
}

/** Follows the ticket screen for the page's requests of the shop's data. */
class EosDataRequestHelper(context: FragmentActivity, screen: TicketWebFragment) : TicketLifecycleObserver(context, screen)

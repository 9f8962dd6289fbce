/*
 * Relays the library's login and logout events one-to-one to an EosLoginEventListener;
 * MobileShopConnector keeps each instance so it can later remove it.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.talnolor.ticketing.EosLoginEventListener

class LoginEventAdapter(private val listener: EosLoginEventListener) : TickeosLibraryLoginEventListener {

    override fun onUserLoggedIn() {
        listener.onUserLoggedIn()
    }

    override fun onUserLoggedOut() {
        listener.onUserLoggedOut()
    }
}

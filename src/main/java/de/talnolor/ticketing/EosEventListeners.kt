package de.talnolor.ticketing

/** Told when a user logs in to or out of the ticket shop. */
interface EosLoginEventListener {
    fun onUserLoggedIn()

    fun onUserLoggedOut()
}

/** Told when a purchase in the ticket shop ends or breaks off. */
interface EosPurchaseEventListener {
    fun onPurchaseFinished()

    fun onPurchaseInterrupted()
}

package de.rendavia.mticket.session

/** Told when a customer logs in or out. */
interface OnSessionChangedListener {
    fun onUserLoggedIn()
    fun onUserLoggedOut()
}

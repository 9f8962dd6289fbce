/*
 * Forwards the library's purchase finish and interrupt events to an EosPurchaseEventListener.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.TickeosLibraryPurchaseEventListener
import de.talnolor.ticketing.EosPurchaseEventListener

class PurchaseEventAdapter(private val listener: EosPurchaseEventListener) : TickeosLibraryPurchaseEventListener {

    /**
     * Both flags are dropped, so the listener gets the same call whatever they hold.
     */
    override fun onPurchaseFinished(finishedFlag: Boolean, purchaseFlag: Boolean) {
        listener.onPurchaseFinished()
    }

    override fun onPurchaseInterrupted() {
        listener.onPurchaseInterrupted()
    }
}

/*
 * Sealed hierarchy, so an exhaustive `when` over these events must handle cart-count changes,
 * error messages and throwables.
 */
package de.rendavia.mticket.buyticket.summary

sealed class SummaryEvent {
    data class TicketsInCartChangedEvent(val changed: Int) : SummaryEvent()

    data class TicketsErrorEvent(val errorMessage: String) : SummaryEvent()

    data class ThrowableEvent(val throwable: Throwable) : SummaryEvent()
}

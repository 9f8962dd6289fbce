/*
 * Separates a product that was not found from any other failure, which carries its Throwable.
 */
package de.rendavia.mticket.buyticket.product

sealed class ProductErrorEvent {
    data object ProductNotFoundEvent : ProductErrorEvent()
    data class ThrowableEvent(val throwable: Throwable) : ProductErrorEvent()
}

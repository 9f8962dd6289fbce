/*
 * Delivers validation events to the fragment at most once each, by clearing an event's content
 * once it is read.
 */
package de.rendavia.mticket.buyticket.product

import haf.Event

import kotlinx.coroutines.flow.FlowCollector

internal class CartValidityCollector(
    private val fragment: ProductFragment
) : FlowCollector<Event<ValidationEvent>> {

    override suspend fun emit(value: Event<ValidationEvent>) {
        if (value.isNotHandled()) {
            // Consume the event so it is only handled once
            val event = value.content
            // Content is cleared before the handler runs, so the event stays consumed even if
            // handling throws.
            value.content = null
            fragment.handleCartValidityInfo(event.type, event.cartContext)
        }
    }
}

/*
 * Turns error events into dialogs, showing each event at most once. A missing product gets a
 * message whose button leaves the screen. A throwable is logged and then shown as an error dialog.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.tickeos.mobile.android.R

import haf.Event

import kotlinx.coroutines.flow.FlowCollector

internal class ProductErrorEventCollector(
    private val fragment: ProductFragment
) : FlowCollector<Event<ProductErrorEvent>> {

    override suspend fun emit(value: Event<ProductErrorEvent>) {
        if (value.isNotHandled()) {
            // Consume the event so it is only shown once
            val event = value.content
            value.content = null
            // The branches cover the two ProductErrorEvent kinds handled here, and requireContext
            // throws if the fragment is not attached when an event arrives.
            when (event) {
                is ProductErrorEvent.ProductNotFoundEvent -> {
                    // Confirming this dialog pops the back stack or finishes the activity, since
                    // there is no product to show.
                    CustomErrorDialog.build(
                        fragment.requireContext(),
                        R.string.eos_ms_tickeos_product_not_found
                    )
                        .setPositiveButton(R.string.eos_ms_dialog_set) { _, _ ->
                            fragment.popBackStackOrFinishActivity()
                        }
                        .show()
                }

                is ProductErrorEvent.ThrowableEvent -> {
                    // The stack trace is logged under the ProductFragment tag before a dialog is
                    // built from the same throwable.
                    LogCat.stackTrace("ProductFragment", event.throwable)
                    CustomErrorDialog.build(
                        fragment.requireContext(),
                        event.throwable
                    )
                        .show()
                }
            }
        }
    }
}

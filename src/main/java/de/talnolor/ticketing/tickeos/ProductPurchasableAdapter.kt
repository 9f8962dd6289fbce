/*
 * Resumes a suspended coroutine with the library's purchasable answer. A continuation resumes only
 * once, so each instance serves a single request.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.ProductPurchasableCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ProductPurchasableAdapter(private val continuation: Continuation<Boolean>) : ProductPurchasableCallback {

    override fun isProductPurchasable(purchasable: Boolean) {
        continuation.resume(purchasable)
    }
}

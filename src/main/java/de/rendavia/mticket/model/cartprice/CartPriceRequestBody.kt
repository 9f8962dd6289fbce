package de.rendavia.mticket.model.cartprice

import android.content.Context

import haf.CartPriceRequestBodyDto
import com.google.gson.annotations.SerializedName

/**
 * Cart price request body model.
 *
 * @property transactionKey the transaction key, may be null
 * @property cart the cart model
 */
public data class CartPriceRequestBody(
    @SerializedName("transaction_key")
    val transactionKey: String? = null,
    @SerializedName("cart")
    val cart: Cart = Cart(),
) {
    companion object {
        const val TAG: String = "CartPriceRequestBody"
    }

    /**
     * Iterates through all products in the cart and removes those which should not stay in the cart.
     *
     * @param context the context.
     *
     * @return The number of removed products.
     */
    fun checkAndRemoveForgottenProducts(context: Context): Int {
        var removed = 0
        // When the cart has no product collection, the iterator is null, nothing is visited and 0
        // is returned.
        val productIterator = cart.products?.iterator()
        productIterator?.forEach {
            if (!it.shouldStayInCart(context)) {
                // Removing through the iterator, not the collection, keeps the ongoing iteration
                // valid; doing it on the collection would invalidate the iterator mid-loop.
                productIterator.remove()
                ++removed
            }
        }
        return removed
    }

    /**
     * Transforms this representation of a cart price request body to its according dto.
     *
     * @return The transformed dto.
     */
    fun toDto(): CartPriceRequestBodyDto {
        return CartPriceRequestBodyDto(
            transactionKey,
            cart.toDto()
        )
    }

    // Only instances of exactly this class are equal; the cart is compared first.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CartPriceRequestBody
        if (cart != other.cart) return false
        return transactionKey == other.transactionKey
    }

    /**
     * Uses the same two fields as equals, so equal bodies always hash alike. A null transactionKey
     * adds 0, giving 31 * (31 + cart.hashCode()).
     */
    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + cart.hashCode()
        result = 31 * result + (transactionKey?.hashCode() ?: 0)
        return result
    }
}

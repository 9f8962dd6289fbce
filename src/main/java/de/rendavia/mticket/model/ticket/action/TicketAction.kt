/*
 * Abstract parcelable ticket action whose subclasses supply the action string, flags and an
 * optional cart product; setOrigin passes the origin to that product and does nothing when there
 * is none.
 */
package de.rendavia.mticket.model.ticket.action

import android.os.Parcelable

import de.rendavia.mticket.model.cartprice.CartProduct

abstract class TicketAction : Parcelable {

    abstract val action: String

    abstract val isExternal: Boolean

    abstract val hash: String

    abstract fun forRebuy(): Boolean

    abstract fun forFavorites(): Boolean

    abstract fun forTopSeller(): Boolean

    abstract var cartProduct: CartProduct?

    fun setOrigin(origin: String) {
        cartProduct?.setOrigin(origin)
    }

    /**
     * Two actions are equal when action, cart product, external flag and the rebuy and favorites
     * results all match; hash and forTopSeller are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is TicketAction) {
            if (action != other.action) return false
            if (cartProduct != other.cartProduct) return false
            if (isExternal != other.isExternal) return false
            if (forRebuy() != other.forRebuy()) return false
            return forFavorites() == other.forFavorites()
        }

        return false
    }
}

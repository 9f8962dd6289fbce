/*
 * Treats two payments as the same item only when they are equal, so a changed payment counts as a
 * removal plus an insertion.
 */
package de.rendavia.mticket.buyticket.payment

import androidx.recyclerview.widget.DiffUtil
import de.rendavia.mticket.model.payment.Payment

class BasePaymentDiffCallback : DiffUtil.ItemCallback<Payment>() {

    override fun areItemsTheSame(oldItem: Payment, newItem: Payment): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Payment, newItem: Payment): Boolean = oldItem == newItem
}

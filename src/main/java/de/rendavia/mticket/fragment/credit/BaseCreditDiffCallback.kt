/*
 * Credit list diffing where both checks compare with equals, so DiffUtil never treats a changed
 * element as the same item updated.
 */
package de.rendavia.mticket.fragment.credit

import androidx.recyclerview.widget.DiffUtil

class BaseCreditDiffCallback : DiffUtil.ItemCallback<CreditListElement>() {

    override fun areItemsTheSame(oldItem: CreditListElement, newItem: CreditListElement): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: CreditListElement, newItem: CreditListElement): Boolean = oldItem == newItem
}

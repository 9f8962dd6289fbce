/*
 * Shows credits in a RecyclerView as bordered list items with a ticket icon, using
 * BaseCreditDiffCallback to diff list updates. Each row shows the credit name as headline, its
 * credit text as label and a subtitle. Only credits that have a product identifier are clickable
 * and pass their element to the callback. When such a credit has no product, or its product is
 * outside the category tree, the description subtitle is replaced by a hint that depends on
 * whether the product can be bought via timetable.
 */
package de.rendavia.mticket.fragment.credit

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiListItem

class CreditListAdapter(private val onClick: CreditListItemCallback) : ListAdapter<CreditListElement, RecyclerView.ViewHolder>(BaseCreditDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored because there is a single row type, which keeps the cast in
        // onBindViewHolder valid.
        return CreditListItemViewHolder.from(parent, onClick::onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as CreditListItemViewHolder).bind(item)
    }

    class CreditListItemViewHolder(
            private val view: EosUiListItem,
            private val onClick: (CreditListElement) -> Unit) : RecyclerView.ViewHolder(view) {
        companion object {
            fun from(parent: ViewGroup, onClick: (CreditListElement) -> Unit): CreditListItemViewHolder {
                // The row is built in code rather than inflated, so it gets no layout params from
                // a parent and needs them set below.
                val eosUiListItem = EosUiListItem(parent.context, null, R.attr.eosUiListItemIconLabelStyle)
                        .apply {
                            hasBorder = true
                            leftIconView?.setIconDrawableRes(R.drawable.eos_ui_ic_ticket)
                        }
                val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val horizontalMargin = parent.context.resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_horizontal).toInt()
                val verticalMargin = parent.context.resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_vertical).toInt()
                // The top margin is zero, so the gap between rows comes only from each row's
                // bottom margin.
                layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin)
                eosUiListItem.layoutParams = layoutParams

                return CreditListItemViewHolder(eosUiListItem, onClick)
            }
        }

        fun bind(item: CreditListElement) {
            view.headlineText = item.creditInfo.name
            view.label = item.creditInfo.creditText
            var subTitleText: CharSequence = item.creditInfo.description
            if (null != item.creditInfo.productIdentifier) {
                // A credit with a product that is in the tree keeps its description; a missing
                // product or one absent from the tree gets a hint.
                if (null == item.baseProduct || !item.existsInCategoryTree) {
                    // A product outside the tree but purchasable via timetable gets the timetable
                    // hint; a null product always gets the general hint.
                    subTitleText = if (item.baseProduct != null && item.baseProduct.isPurchasableViaTimetable) {
                        view.context.getText(R.string.eos_ms_tickeos_credit_notpurchasable_timetable_hint)
                    } else {
                        view.context.getText(R.string.eos_ms_tickeos_credit_notpurchasable_hint)
                    }
                }
                view.setOnClickListener { onClick(item) }
            } else {
                // Rows are recycled, so a listener left from an earlier clickable binding must be
                // removed here.
                view.setOnClickListener(null)
                view.isClickable = false
            }

            view.subtitleText = subTitleText
        }

    }

}

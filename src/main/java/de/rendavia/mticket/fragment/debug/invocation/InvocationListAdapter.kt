/*
 * Shows invocation events in a RecyclerView, one bordered list item per event. Each item has the
 * method name as headline, the event time as label, and an icon tinted by result. The adapter
 * creates holders through InvocationEventItemViewHolder.from, passing the theme and click callback
 * down, and binds an item each time a row is shown. Submitted lists are diffed with
 * BaseInvocationDiffCallback. The theme is carried along so that color attributes can be resolved
 * per result while binding.
 */
package de.rendavia.mticket.fragment.debug.invocation

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.helper.DateFormatter
import de.rendavia.mticket.peer.invocation.InvocationEvent
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiIcon
import eos.uptrade.ui_components.EosUiListItem
import java.util.Date

class InvocationListAdapter(
    private val theme: Resources.Theme,
    private val onClick: InvocationListItemCallback
) : ListAdapter<InvocationEvent, RecyclerView.ViewHolder>(BaseInvocationDiffCallback()) {

    /**
     * Listener handed the tapped event; the adapter passes its onClick to every holder as a
     * function reference.
     */
    interface InvocationListItemCallback {
        fun onClick(param: InvocationEvent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates nothing but
        // InvocationEventItemViewHolder, whatever the view type.
        val invocationEventItemViewHolder = holder as InvocationEventItemViewHolder
        val item = getItem(position)
        invocationEventItemViewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InvocationEventItemViewHolder.from(theme, parent, onClick::onClick)
    }

    class InvocationEventItemViewHolder(
        private val theme: Resources.Theme,
        private val view: EosUiListItem,
        private val onClick: (InvocationEvent) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Pattern handed to DateFormatter together with the device's first configured locale.
         */
        private val dateFormat = "%td.%tm.%tY, HH:mm:ss"

        /**
         * Recycled views still carry the previous event's values, so binding overwrites the
         * headline, label, icon tint and click listener.
         */
        fun bind(item: InvocationEvent) {
            view.hasBorder = true
            view.headlineText = item.method
            val dateTimeFormatted = DateFormatter.getReadableDateTime(
                Date(item.time),
                dateFormat,
                view.context.resources.configuration.locales[0]
            )
            view.label = dateTimeFormatted

            // The icon view may be absent, and then only the text and click handling are bound.
            val leftIconView: EosUiIcon? = view.leftIconView
            if (leftIconView != null) {
                // Filled by resolveAttribute with the value of the chosen theme color attribute,
                // which is then applied as the icon tint.
                val typedValue = TypedValue()
                // Success maps to a bordered checkmark, failure to a bordered error icon and an
                // exception to a filled error icon, each with its own theme color.
                when (item.result) {
                    InvocationEvent.Result.RESULT_SUCCESS -> {
                        leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_checkmark_border)
                        theme.resolveAttribute(R.attr.eosUiColorSuccess, typedValue, true)
                    }

                    InvocationEvent.Result.RESULT_FAIL -> {
                        leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_error_border)
                        theme.resolveAttribute(R.attr.eosUiColorWarning, typedValue, true)
                    }

                    InvocationEvent.Result.RESULT_EXCEPTION -> {
                        leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_error_fill)
                        theme.resolveAttribute(R.attr.eosUiColorError, typedValue, true)
                    }

                    else -> {}
                }
                leftIconView.setTintColor(typedValue.data)
            }
            // The lambda captures this item, so a tap reports the event bound last to this view,
            // not the one it first showed.
            view.setOnClickListener { onClick(item) }
        }

        companion object {
            fun from(
                theme: Resources.Theme,
                parent: ViewGroup,
                onClick: (InvocationEvent) -> Unit
            ): InvocationEventItemViewHolder {
                // The view is built in code with the icon-and-label list item style rather than
                // inflated from a layout.
                val uiListItem = EosUiListItem(
                    parent.context, null, R.attr.eosUiListItemIconLabelStyle
                )
                uiListItem.hasBorder = true

                // Full width with height from content; the margins added below keep rows apart.
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val space = parent.context.resources
                    .getDimension(R.dimen.eos_ms_eos_default_list_item_margin_horizontal)
                    .toInt()


                // Left and right margins share one dimension, the top margin is zero and the
                // bottom margin uses the vertical dimension. This leaves exactly one gap between
                // consecutive rows.
                lp.setMargins(
                    space,
                    0,
                    space,
                    parent.context.resources
                        .getDimension(R.dimen.eos_ms_eos_default_list_item_margin_vertical)
                        .toInt()
                )
                uiListItem.layoutParams = lp
                return InvocationEventItemViewHolder(theme, uiListItem, onClick)
            }
        }
    }

    /**
     * Items count as the same only when they are the same object, and only then are contents
     * compared, by time. Events rebuilt as new objects are therefore treated as removed and
     * re-added.
     */
    class BaseInvocationDiffCallback : DiffUtil.ItemCallback<InvocationEvent>() {
        override fun areItemsTheSame(oldItem: InvocationEvent, newItem: InvocationEvent): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: InvocationEvent, newItem: InvocationEvent): Boolean {
            return oldItem.time == newItem.time
        }
    }
}

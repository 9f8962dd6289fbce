/*
 * Shows a list of Backend items in a RecyclerView, with each row built in code as a vertical
 * LinearLayout holding a subtitle TextView above an EosUiListItem. ListAdapter uses
 * BackendDiffCallback to work out row changes whenever submitList is called. onCreateViewHolder
 * builds rows through BackendViewHolder.from, and onBindViewHolder fills them with the item at
 * each position. A row click passes its bound Backend to the BackendListItemCallback given to the
 * constructor.
 */
package de.rendavia.mticket.fragment.backend

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.helper.Helper
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiListItem

class BackendListAdapter(private val onClick: BackendListItemCallback) :
    ListAdapter<Backend, RecyclerView.ViewHolder>(BackendDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BackendViewHolder.from(
            parent,
            onClick = { onClick.onClick(it) }
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a BackendViewHolder for every
        // viewType; a second row type would throw ClassCastException here.
        val backendViewHolder = holder as BackendViewHolder
        val current = getItem(position)
        backendViewHolder.bind(current)
    }

    class BackendViewHolder(
        private val view: LinearLayout,
        private val onClick: (Backend) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Relies on the child order set in from: index 0 is the TextView and index 1 is the
         * EosUiListItem, so reordering the addView calls breaks both casts.
         */
        fun bind(item: Backend) {
            val subTitleTextView = (view.getChildAt(0) as TextView)
            subTitleTextView.text = item.displayName
            // Holders are recycled, so both branches must set visibility. The subtitle shows only
            // for live-environment backends when Helper.isMultibackend() is true, and GONE keeps
            // it from taking space otherwise.
            if (item.isLiveEnvironment && Helper.isMultibackend()) {
                subTitleTextView.visibility = View.VISIBLE
            } else {
                subTitleTextView.visibility = View.GONE
            }

            (view.getChildAt(1) as EosUiListItem).apply {
                headlineText = item.displayName
                // Compares display names rather than objects, so two backends sharing a
                // displayName would both appear checked. The active backend is read only at bind
                // time, so the mark updates only when the row is rebound.
                isChecked = BackendManager.getActiveBackend().displayName == item.displayName
                // Set on every bind so that a recycled row reports its current item, not the one
                // it showed before.
                setOnClickListener { onClick(item) }
            }
        }

        companion object {
            fun from(
                parent: ViewGroup,
                onClick: (Backend) -> Unit
            ): BackendViewHolder {
                val linearLayout = LinearLayout(parent.context)
                val subTitleTextView = TextView(
                    parent.context,
                    null,
                    R.attr.eosUiTextHeadlineStyle
                ).apply {
                    setTextAppearance(R.style.EosUiTextAppearance_Title3)
                    // setPadding takes pixels, so this spacing is 32 px on every screen density.
                    setPadding(0, 32, 0, 32)
                }
                val listItem = EosUiListItem(
                    parent.context,
                    null,
                    R.attr.eosUiListItemIconSelectionStyle
                ).apply {
                    hasBorder = true
                    // leftIconView is nullable; when it is null, no icon is set.
                    leftIconView?.setIconDrawableRes(R.drawable.eos_ui_ic_cart)
                }
                linearLayout.layoutParams =
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // getDimension returns pixels as a float, and toInt truncates the
                        // fraction.
                        val marginHorizontal = parent.context.resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_horizontal).toInt()
                        val marginVertical = parent.context.resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_vertical).toInt()
                        // No top margin; the bottom margin alone spaces consecutive rows apart.
                        setMargins(marginHorizontal, 0, marginHorizontal, marginVertical)
                    }
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.addView(subTitleTextView)
                linearLayout.addView(listItem)
                return BackendViewHolder(linearLayout, onClick)
            }
        }
    }
}

/*
 * Lists product filter options and lets the user toggle them. Each tap flips the tapped option's
 * product mask in selectedProducts, whose setter pushes the checked state to the adapter. The
 * change listener is then notified. If a view-selected listener is set, it is treated as a
 * TooltipSelectionListener. The tooltip text of the first item whose tag matches the tapped view
 * is looked up by resource name. setProdAdapter must run before selectedProducts is assigned or
 * any item is tapped.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import de.talnolor.android.R
import de.talnolor.utils.TalnolorTextUtils
import talnolor.ProductFilterAdapter
import talnolor.ProductFlags
import talnolor.TooltipSelectionListener

open class ProductSelectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_product_selection, this, true)
    }

    /**
     * Reading this before setProdAdapter throws UninitializedPropertyAccessException.
     */
    lateinit var productAdapter: ProductFilterAdapter

    fun setProdAdapter(adapter: ProductFilterAdapter) {
        productAdapter = adapter
        val listView: CustomListView = findViewById(R.id.list_products)
        listView.setAdapter(productAdapter)
        listView.setOnItemClickListener(SelectionClickListener())
    }

    var selectionChangedListener: SelectionChangedListener? = null
    /**
     * The initializer bypasses the setter, so the adapter is not touched during construction.
     */
    var selectedProducts: ProductFlags = ProductFlags.none()
        set(selectedProducts) {
            field = selectedProducts
            productAdapter.updateCheckedState(selectedProducts)
        }
    var viewSelectedListener: ViewSelectedListener? = null

    inner class SelectionClickListener : CustomListView.OnItemClickListener {
        override fun onItemClick(pos: Int, v: View, parent: CustomListView) {
            // If the mask is already contained it is removed, otherwise added: tapping the same
            // option twice restores the original selection.
            val hui = productAdapter.filterOptions[pos].productMask()
            // the setter also refreshes the checked state of the adapter
            selectedProducts = if (selectedProducts.contains(hui)) {
                selectedProducts.minus(hui)
            } else {
                selectedProducts.plus(hui)
            }
            selectionChangedListener?.onSelectionChanged(selectedProducts)
            val viewListener = viewSelectedListener
            if (viewListener != null) {
                // Throws ClassCastException for any other listener type; afterwards the listener
                // is smart-cast.
                viewListener as TooltipSelectionListener
                for (item in viewListener.uiDefinition.items()) {
                    // Items without a tag are skipped, and only the first matching item sets the
                    // tooltip.
                    if (item.tag == null || v.tag != item.tag) continue

                    val tooltipText = TalnolorTextUtils.getResourceStringByName(viewListener.optionViewBuilder.context, item.resourceName, -1)
                    // A null lookup result is turned into an empty tooltip text.
                    viewListener.tooltipBuilder.setTooltipText(tooltipText.orEmpty())
                    return
                }
            }
        }
    }

    //which implements API to listen to a single view which has been selected
    interface ViewSelectedListener {

    }
}

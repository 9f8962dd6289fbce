/*
 * A row of checkboxes, one per product name, kept in step with a ProductFlags selection.
 * setProducts rebuilds the row and resets the selection. Each toggle then adds or removes its bit
 * and notifies the item listener before the selection listener. Stretching is read only while
 * setProducts builds the row, so setStretchItems must be called before it.
 */
package de.talnolor.location.stationtable.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import talnolor.ProductFlags

/**
 * A row of product toggles that filters a list by product class; each toggle stands for one bit
 * of the selection.
 */
open class ProductFilterBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface SelectionChangedListener {
        fun onSelectionChanged(selection: ProductFlags)
    }

    fun interface ItemClickListener {
        fun onItemClick(bar: ProductFilterBar, index: Int)
    }

    private var stretchItems = false
    private var selectionListener: SelectionChangedListener? = null
    private var itemClickListener: ItemClickListener? = null

    /**
     * Readable from outside but changed only by setProducts and by the boxes' toggles.
     */
    var selection: ProductFlags = ProductFlags.NONE
        private set

    fun setStretchItems(stretch: Boolean) {
        stretchItems = stretch
    }

    open fun setSelectionChangedListener(listener: SelectionChangedListener?) {
        selectionListener = listener
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /** Shows one toggle a product class ([names] by bit, lowest first) with [selected] checked. */
    open fun setProducts(names: List<String>, selected: ProductFlags) {
        removeAllViews()
        selection = selected
        names.forEachIndexed { bit, name ->
            val box = CheckBox(context)
            box.text = name
            // Index i stands for the mask 1 shl i, so the third name uses 4. Past index 31 the
            // shift wraps, since 1 shl 32 is 1.
            box.isChecked = selected.intersects(ProductFlags(1 shl bit))
            // The listener is attached after isChecked is set, so building the row fires no
            // callbacks.
            box.setOnCheckedChangeListener { _, checked ->
                selection = if (checked) selection + ProductFlags(1 shl bit) else selection - ProductFlags(1 shl bit)
                // Both listeners run after selection already holds the new value.
                itemClickListener?.onItemClick(this, bit)
                selectionListener?.onSelectionChanged(selection)
            }
            // When stretching, width 0 with weight 1 shares the row equally among the boxes.
            addView(box, if (stretchItems) LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }
}

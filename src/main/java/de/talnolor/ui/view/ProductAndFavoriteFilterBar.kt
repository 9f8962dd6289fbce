/*
 * Adds a favourites check box in front of a ProductFilterBar's product toggles. The listener is
 * kept here as well as passed to the superclass, because the box reports to it directly. A checked
 * box sends ProductFlags.ALL, and an unchecked one sends the bar's current selection.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import de.talnolor.android.R
import de.talnolor.location.stationtable.view.ProductFilterBar
import talnolor.ProductFlags

/** A product filter bar with a first toggle for the favourite stations ([selectAll]). */
class ProductAndFavoriteFilterBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProductFilterBar(context, attrs) {
    private var listener: SelectionChangedListener? = null
    private val favorites = CheckBox(context).apply { setText(R.string.haf_favorites) }

    /** Only the favourite stations are shown. */
    val selectAll: Boolean
        get() = favorites.isChecked

    val selectedFlags: ProductFlags
        get() = selection

    init {
        favorites.setOnCheckedChangeListener { _, checked -> listener?.onSelectionChanged(if (checked) ProductFlags.ALL else selection) }
    }

    override fun setProducts(names: List<String>, selected: ProductFlags) {
        super.setProducts(names, selected)
        // The box is added after the superclass has placed the products, at index 0 so it comes
        // first.
        addView(favorites, 0)
    }

    override fun setSelectionChangedListener(listener: SelectionChangedListener?) {
        this.listener = listener
        super.setSelectionChangedListener(listener)
    }
}

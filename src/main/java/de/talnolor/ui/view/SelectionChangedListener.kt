package de.talnolor.ui.view

import talnolor.ProductFlags

/** Gets the product classes selected on a product selection. */
fun interface SelectionChangedListener {
    fun onSelectionChanged(selection: ProductFlags)
}

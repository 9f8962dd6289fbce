package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import talnolor.Platform

/** The name of a product (line) as its signet; hidden without one. */
class ProductSignetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setProductAndVisibility(product: Platform?) {
        text = product?.name
        visibility = if (product?.name.isNullOrEmpty()) GONE else VISIBLE
    }
}

package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.data.Journey
import talnolor.Platform

/**
 * The icon of a product: the one its icon name names, else the plain product icon.
 */
class ProductResourceProvider(private val context: Context, private val product: Platform?) {
    constructor(context: Context, journey: Journey) : this(context, journey.product)

    val drawableResourceId: Int
        get() = product?.id?.let { GraphicUtils.getDrawableResByName(context, it) }?.takeIf { it != 0 } ?: R.drawable.haf_ic_product

    val drawable: Drawable?
        get() = ContextCompat.getDrawable(context, drawableResourceId)

    /** The icon a map marker of the product shows: its own icon. */
    val mapDrawableResourceId: Int
        get() = drawableResourceId

    companion object {
        /** The icons of no product in particular. */
        @JvmStatic
        fun getDefaultResources(context: Context) = ProductResourceProvider(context, null as Platform?)
    }
}

/** The map icon of this product. */
fun Platform.asProductMapDrawableResId(context: Context): Int = ProductResourceProvider(context, this).mapDrawableResourceId

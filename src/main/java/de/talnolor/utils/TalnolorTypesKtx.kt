@file:JvmName("TalnolorTypesKtxKt")

package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import talnolor.Platform

/** The picture of a product: the drawable named after its category ("haf_prod_<category>"), none without one. */
fun Platform?.asProductDrawable(context: Context): Drawable? {
    val name = this?.category?.lowercase() ?: return null
    val id = context.resources.getIdentifier("haf_prod_$name", "drawable", context.packageName)
    return if (id == 0) null else androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id)
}

package de.talnolor.utils

import android.content.Context
import androidx.core.content.ContextCompat
import talnolor.Color
import talnolor.ColorHolder
import talnolor.HciUtils

/** A colour resource as the app's colour. */
fun getTalnolorColor(context: Context, resId: Int): Color {
    val argb = ContextCompat.getColor(context, resId)
    return Color(android.graphics.Color.red(argb), android.graphics.Color.green(argb), android.graphics.Color.blue(argb), android.graphics.Color.alpha(argb))
}

/** The ARGB value of a colour of the timetable server's answer; transparent without one. */
fun getColorIntOrTransparent(color: ColorHolder?): Int = color?.let { HciUtils.toColor(it).argb } ?: android.graphics.Color.TRANSPARENT

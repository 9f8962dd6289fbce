package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import talnolor.Location
import talnolor.LocationType

/**
 * The icons of a location: its own icon when it names one, else the one of its kind.
 */
class LocationResourceProvider(private val context: Context, private val location: Location) {

    val drawableResId: Int
        get() = location.icon?.name?.let { GraphicUtils.getDrawableResByName(context, it) }?.takeIf { it != 0 }
            ?: when (location.type) {
                LocationType.STATION -> R.drawable.haf_loc_station
                LocationType.ADDRESS -> R.drawable.haf_loc_addr
                else -> R.drawable.haf_loc_poi
            }

    /** The marker of the location on a map. */
    val mapBitmap: Bitmap
        get() = GraphicUtils.toBitmap(ContextCompat.getDrawable(context, drawableResId)!!)
}

package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import talnolor.Location
import talnolor.LocationType

object LocationUtils {
    /** The location that stands for the device's position at the time of a request. */
    @JvmStatic
    fun createCurrentPosition(context: Context): Location =
        Location(context.getString(R.string.haf_current_position), LocationType.CURRENT_POS)
}

package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo

object PushUtils {
    /** The line telling what an interval alert covers: its trip's start and destination. */
    @JvmStatic
    fun getAddInfo(context: Context, abo: IntervalPushAbo): String =
        context.getString(R.string.haf_overview_header, abo.startLocationName.orEmpty(), abo.destinationLocationName.orEmpty())
}

package de.talnolor.utils

import android.content.Context
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/** How real-time information shows: the colour of a delay, per place ("stationtable"...) where the app has one. */
class RealtimeFormatter(private val context: Context) {
    /** A colour as a resource and its value. */
    class DelayColor(val resId: Int, val color: Int)

    /** The colour of a delay of [delay] minutes ([cancelled] counts as late) in the colours of [key]. */
    fun getDelayColor(cancelled: Boolean, delay: Int, key: String): DelayColor {
        val name = if (cancelled || delay > 0) "haf_rt_delay" else "haf_rt_ontime"
        val resId = context.resources.getIdentifier("${name}_$key", "color", context.packageName).takeIf { it != 0 }
            ?: if (name == "haf_rt_delay") R.color.haf_rt_delay else R.color.haf_rt_ontime
        return DelayColor(resId, ContextCompat.getColor(context, resId))
    }
}

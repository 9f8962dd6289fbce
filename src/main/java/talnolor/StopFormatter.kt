package talnolor

import android.content.Context

/** Formats what a stop line tells of its stops, in the texts of [context]. */
open class StopFormatter(val context: Context)

/** The stop formatter of connections' stop lines. */
class ConnectionFormatter(context: Context) : StopFormatter(context)

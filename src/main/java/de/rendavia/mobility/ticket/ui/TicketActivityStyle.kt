package de.rendavia.mobility.ticket.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color

/**
 * The colours a ticket screen is started with: its background (the bars' colour) and the colour of
 * what is drawn on it.
 */
object TicketActivityStyle {
    private const val EXTRA_BACKGROUND_COLOR = "de.rendavia.mobility.ticket.BACKGROUND_COLOR"
    private const val EXTRA_STATUS_BAR_COLOR = "de.rendavia.mobility.ticket.STATUS_BAR_COLOR"

    fun putColors(intent: Intent, backgroundColor: Int?, statusBarColor: Int?) {
        backgroundColor?.let { intent.putExtra(EXTRA_BACKGROUND_COLOR, it) }
        statusBarColor?.let { intent.putExtra(EXTRA_STATUS_BAR_COLOR, it) }
    }

    fun getBackgroundColor(activity: Activity): Int = activity.intent.getIntExtra(EXTRA_BACKGROUND_COLOR, Color.BLACK)

    fun getStatusBarColor(activity: Activity): Int = activity.intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, Color.WHITE)

    @Suppress("DEPRECATION")
    fun applyBackgroundColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
        activity.window.decorView.setBackgroundColor(color)
    }
}

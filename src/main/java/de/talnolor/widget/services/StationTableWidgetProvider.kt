package de.talnolor.widget.services

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import talnolor.PreferenceFactory

/**
 * The board (or connection) widget as the launcher knows it: set up in the app (the launcher opens
 * its setup), then kept up to date by [LegacyWidgetWorker]; removing it drops its request.
 */
class StationTableWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val data = PreferenceFactory.getStorage(LegacyWidgetWorker.WIDGET_DATA)
        // widgets not set up yet are drawn once their setup is done
        for (id in appWidgetIds.filter { data["$it"] != null }) LegacyWidgetWorker.scheduleUpdate(context, id, true)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val data = PreferenceFactory.getStorage(LegacyWidgetWorker.WIDGET_DATA)
        for (id in appWidgetIds) {
            data.remove("$id")
            LegacyWidgetWorker.cancel(context, id)
        }
    }
}

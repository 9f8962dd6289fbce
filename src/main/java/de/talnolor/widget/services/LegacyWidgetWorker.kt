package de.talnolor.widget.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import talnolor.ConnectionWidgetUpdater
import talnolor.PreferenceFactory
import talnolor.RequestParams
import talnolor.StationTableWidgetUpdater
import talnolor.StboardProfile
import talnolor.TripRequest

/**
 * Brings a configured widget up to date: the request the widget was set up with (the "widgetdata"
 * map, a board or a trip search) drawn by its updater; at once when asked, and regularly.
 */
class LegacyWidgetWorker(context: Context, private val params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val widgetId = params.inputData.getInt(KEY_WIDGET_ID, 0)
        val request = RequestParams.parse(PreferenceFactory.getStorage(WIDGET_DATA)["$widgetId"])
        when (request) {
            is StboardProfile -> StationTableWidgetUpdater(applicationContext, widgetId, request).update()
            is TripRequest -> ConnectionWidgetUpdater(applicationContext, widgetId, request).update()
            else -> return Result.failure()
        }
        return Result.success()
    }

    companion object {
        const val WIDGET_DATA = "widgetdata"
        private const val KEY_WIDGET_ID = "widget.id"
        private const val INTERVAL_MINUTES = 15L

        /** Updates the widget [widgetId] every quarter of an hour, and at once when [now]. */
        @JvmStatic
        fun scheduleUpdate(context: Context, widgetId: Int, now: Boolean) {
            val data = workDataOf(KEY_WIDGET_ID to widgetId)
            val manager = WorkManager.getInstance(context)
            manager.enqueueUniquePeriodicWork("widget.$widgetId", ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<LegacyWidgetWorker>(INTERVAL_MINUTES, TimeUnit.MINUTES).setInputData(data).build())
            if (now) {
                manager.enqueueUniqueWork("widget.$widgetId.now", ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequestBuilder<LegacyWidgetWorker>().setInputData(data).build())
            }
        }

        /** Stops updating the widget [widgetId]. */
        @JvmStatic
        fun cancel(context: Context, widgetId: Int) {
            WorkManager.getInstance(context).cancelUniqueWork("widget.$widgetId")
        }
    }
}

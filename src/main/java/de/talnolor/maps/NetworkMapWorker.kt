package de.talnolor.maps

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.workDataOf
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import de.talnolor.utils.toRequestError
import talnolor.ErrorMessage
import talnolor.MapLoader
import talnolor.NetworkMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * A WorkManager worker for managing one network map download.
 *
 * This worker is responsible for downloading the map asset
 * in the background. It ensures that only one download is active at any time
 * across all instances of this worker.
 */
class NetworkMapWorker(context: Context, private val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val mapLoader = MapLoader(context)

    override suspend fun doWork(): Result {
        // get the map to download from the input data
        val mapString = workerParams.inputData.getString("de.talnolor.maps.NetworkMapJobService.MAP") ?: return Result.success()
        val networkMap = Json.decodeFromString<NetworkMap>(mapString)

        // make sure only one download is running at one time
        downloadLock.withLock {
            // The lock may have been held by another download for a long time, so a worker stopped
            // while waiting skips its download.
            if (isStopped) {
                return Result.success()
            }

            return downloadMap(networkMap)
        }
    }

    private suspend fun downloadMap(networkMap: NetworkMap): Result {
        val mapInfo = MapInfo(networkMap)
        val syncResult = mapLoader.load(mapInfo, this::reportProgress)

        val resultException = syncResult.exceptionOrNull()
        if (resultException != null) {
            // download failed
            resultException.toRequestError().also { error ->
                errorFlow.emit(error)
            }
            // The error is published before failing, so observers learn why; failure() means
            // WorkManager will not retry.
            return Result.failure()
        }

        // download succeeded
        return Result.success()
    }

    private companion object {
        // ensure that only one download is running at one time
        private val downloadLock = Mutex()
        /**
         * With the extra buffer and DROP_OLDEST, emit never suspends; a slow collector misses the
         * oldest errors beyond five.
         */
        private val errorFlow = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }


    private class MapInfo(private val networkMap: NetworkMap) : MapLoader.Info {
        override val isDownloaded: Boolean get() = networkMap.isDownloaded
        override val zipName: String = networkMap.id + ".zip"
        /**
         * Null when the map has no id.
         */
        override val pngName: String? = networkMap.id?.let { it + ".png" }
        override val title: String = networkMap.title

        /**
         * Runs when the download starts, so isDownloaded reads the state found by refresh().
         */
        init {
            networkMap.refresh()
        }
    }

    private suspend fun reportProgress(current: Long, total: Long) {
        // calculate percentage
        val percent = (current * 100 / total).toInt()

        val data = workDataOf("de.talnolor.maps.NetworkMapJobService.PROGRESS" to percent)
        setProgress(data)
    }
}

package de.rendavia.mticket.services.log

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.rendavia.mticket.common.DeviceUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.LogMessageRepository
import de.rendavia.mticket.common.NetworkTimeUtilsImpl
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.log.LogMessage
import de.rendavia.mticket.request.HttpResponseStatus
import haf.ApiResult
import haf.KeyValueDto
import haf.LogMessageDto
import haf.LogRequestDto
import haf.LogRequestHandler
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Worker for sending the stored log messages.
 */
@SuppressWarnings("ComplexMethod")
class LogWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    @Inject
    internal lateinit var logMessageRepository: LogMessageRepository

    @Inject
    internal lateinit var logRequestHandler : LogRequestHandler

    @Inject
    internal lateinit var networkTimeUtils: NetworkTimeUtilsImpl

    companion object {
        private const val TAG = "LogWorker"

        /**
         * Enqueue a worker
         * @param context is the Context of the application to initialise the work instance
         * @param delay the time after which the worker will be executed
         */
        fun scheduleWork(context: Context, delay: Long) {
            val workRequest = OneTimeWorkRequestBuilder<LogWorker>()
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .build()

            // REPLACE under the class name keeps at most one pending run, so scheduling again
            // cancels the waiting request and restarts the delay.
            WorkManager.getInstance(context).beginUniqueWork(LogWorker::class.java.name, ExistingWorkPolicy.REPLACE, listOf(workRequest)).enqueue()
        }
    }

    override suspend fun doWork(): Result {
        LogCat.v(TAG, "doWork()")
        // WorkManager creates this worker itself, so the library must be initialised and the
        // fields injected before any of them is used.
        TickeosLibraryInternal.init(applicationContext)
        val mainComponent = MainComponentLocator.getMainComponent(applicationContext)
        mainComponent.inject(this)

        // Failure ends this work without a retry; stored messages wait until the next scheduleWork
        // call.
        if (!DeviceUtils.isConnectedToInternet(applicationContext)) {
            return Result.failure()
        }

        val messages: List<LogMessage> = logMessageRepository.getAll()

        // Batches of at most ten, e.g. 23 messages give 10, 10 and 3; no messages means nothing to
        // send.
        val batches = messages.chunked(10)
        if (batches.isEmpty()) {
            return Result.success()
        }

        var overallSuccess = true
        // A failed batch does not stop the remaining batches from being sent.
        for (batch in batches)  {
            val result = sendMessagesInBulk(batch)
            if (result == Result.failure()) {
                overallSuccess = false
            }
        }

        return if (overallSuccess) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    private suspend fun deleteLogMessages(batch: List<LogMessage>) {
        batch.forEach { message ->
            logMessageRepository.deleteLogMessage(message.message, message.messageCode)
        }
    }

    /**
     * Send the messages in bulk i.e. in batches
     * If this request fails, we fall back to sending requests one at a time (i.e. individually).
     *
     * @param batch the messages to be sent
     */
    private suspend fun sendMessagesInBulk(batch: List<LogMessage>): Result {
        return try {
            val logRequestDto = toDto(batch)
            val response = logRequestHandler.send(logRequestDto)

            // A result that is not a Response throws here and is caught below, which falls back to
            // sending one by one.
            when ((response as ApiResult.Response).code) {
                HttpResponseStatus.OK -> {
                    deleteLogMessages(batch)
                    Result.success()
                }

                // On 503 the whole batch stays stored, and no individual sends are tried.
                HttpResponseStatus.SYSTEM_MAINTENANCE -> {
                    Result.failure()
                }

                else -> {
                    // Any other code retries each message alone, so one bad message cannot keep
                    // the rest of its batch stored.
                    sendMessagesIndividually(batch)
                }
            }
        } catch (e: Throwable) {
            LogCat.stackTrace(TAG, e)
            sendMessagesIndividually(batch)
        }
    }

    /**
     * Helper method to send messages individually
     * @param batch to send individually
     */
    private suspend fun sendMessagesIndividually(batch: List<LogMessage>): Result {
        var isSuccess = true
        batch.forEach { message ->
            try {
                val logRequestDto = toDto(listOf(message))
                val response = logRequestHandler.send(logRequestDto)

                // Messages answered with a 5xx code are kept so they are resent later.
                if ((response as ApiResult.Response).code !in 500..599) {
                    logMessageRepository.deleteLogMessage(
                        message.message,
                        message.messageCode,
                    )
                }
            } catch (e: Throwable) {
                // Delete the message that caused the exception.
                logMessageRepository.deleteLogMessage(
                    message.message,
                    message.messageCode,
                )
                // The message is already deleted, so this failure only reports the run and the
                // message is not resent.
                isSuccess = false
            }
        }

        return if (isSuccess) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * Converts the LogMessage into LogRequestDto object to be sent to the server
     */
    @SuppressWarnings("SpreadOperator")
    private fun toDto(messages: List<LogMessage>): LogRequestDto {
        val messagesDtoList = messages.map { message ->
            LogMessageDto(
                message.messageCode,
                message.message,
                message.params.map { messageParam -> KeyValueDto(messageParam.key, messageParam.value) }
            )

        }

        return LogRequestDto(messages = messagesDtoList)
    }
}

/*
 * Synchronises the device's ticket data with the backend as background work, then reports what
 * changed. doWork injects the repositories and handlers and runs executeSyncRequest. That method
 * sends the anonymous purchase keys and replaces stored credits and trips with the response. It
 * then deletes local tickets the server no longer lists, checks the ticket template colour file
 * and downloads metadata for newly listed purchases in batches, publishing progress codes as it
 * goes. The companion object enqueues the worker as unique work, skipping the enqueue while the
 * last sync is under fifteen minutes old, and can query or cancel that work.
 */
package de.rendavia.mticket.services.sync.tickets

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.credit.CreditRepository
import de.rendavia.mticket.common.ListUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.common.ServiceUtils
import de.rendavia.mticket.crypto.HashAlgorithms
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.exception.AuthRequiredException
import de.rendavia.mticket.exception.HttpResponseStatusException
import de.rendavia.mticket.exception.InvalidSignatureException
import de.rendavia.mticket.helper.ResourceUtils
import de.rendavia.mticket.model.credit.CreditInfo
import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.ticket.TicketRepository
import de.rendavia.mticket.peer.ticket.TicketStorageHelper
import de.rendavia.mticket.peer.trip.TripRepository
import de.rendavia.mticket.model.trip.Trip
import de.rendavia.mticket.request.BaseHttpResponse
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.services.resources.FileUtils
import de.rendavia.mticket.services.resources.ResourceDownloadUseCase
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import haf.ApiResult
import haf.PurchaseKey
import haf.SyncRequestHandler
import haf.TicketIdItem
import haf.TicketRequestHandler
import haf.TicketRequestParams
import haf.TicketSyncRequest
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.Date

/**
 * Runs as a CoroutineWorker, so the suspend helpers below can call setProgress and read isStopped.
 */
class TicketSyncWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    // injections
    lateinit var mobileShopSession: MobileShopSession
    /**
     * These lateinit fields are set only by the inject call at the start of doWork, so no helper
     * may run before it.
     */
    lateinit var mNetworkTimeUtils: NetworkTimeUtils

    // repositories
    lateinit var ticketRepository: TicketRepository
    lateinit var ticketMetaRepository: TicketMetaRepository
    lateinit var creditRepository: CreditRepository
    lateinit var tripRepository: TripRepository

    // handlers
    lateinit var syncRequestHandler: SyncRequestHandler
    lateinit var ticketRequestHandler: TicketRequestHandler
    lateinit var resourceDownloadUseCase: ResourceDownloadUseCase

    /**
     * Acts only when the active backend has a ticket security provider and at least one stored
     * ticket is valid beyond the current network time. In that case an unready provider is asked
     * to prepare up to the latest validity end.
     */
    private suspend fun checkTicketSecurityProvider() {
        if (!BackendManager.getActiveBackend().hasTicketSecurityProvider()) return

        val ticketSecurityProvider = BackendManager.getActiveBackend().getTicketSecurityProvider(applicationContext)

        val latestAnonymousValidityEndTime = ticketMetaRepository.getMaximumValidityEnd()
        // With no stored validity end this falls back to the epoch, which is never after the
        // current date, so the check below does nothing.
        val latestAnonymousValidityEnd = latestAnonymousValidityEndTime?.let { Date(it) } ?: Date(0)

        if (latestAnonymousValidityEnd.after(mNetworkTimeUtils.currentDate)) {
            if (ticketSecurityProvider != null && !ticketSecurityProvider.isReadyToSecureTickets(latestAnonymousValidityEnd)) {
                ticketSecurityProvider.makeReadyToSecure(applicationContext, latestAnonymousValidityEnd)
            }
        }
    }

    /**
     * Removes every stored purchase missing from the server's list. For example, stored [A, B, C]
     * and synced [B] deletes A and C. Metadata goes first, then tickets, and the count returned is
     * the ticket repository's result, not the list size.
     */
    private suspend fun deleteTickets(syncedPurchaseIds: List<String>, storedPurchaseIds: List<String>): Int {
        val deleteList = ArrayList(storedPurchaseIds).apply { removeAll(syncedPurchaseIds) }

        if (deleteList.isEmpty()) {
            return 0
        }

        ticketMetaRepository.deleteByPurchaseId(deleteList)

        return ticketRepository.deleteByPurchaseIds(deleteList)
    }

    /**
     * Fetches and stores metadata for one batch of purchase ids. The listed failure types publish
     * a FAILED progress with a status and return, so the caller's loop moves on to the next batch.
     * Any other throwable publishes FINISHED and is rethrown, which ends the batch loop and the
     * rest of the sync block.
     */
    private suspend fun downloadMetadata(purchaseIds: List<String>) {
        val ticketIds = purchaseIds.map { TicketIdItem.Id(it) }
        // Ticket codes are requested only when a security provider is present to use them.
        val includeCodes = BackendManager.getActiveBackend().hasTicketSecurityProvider()

        val params = TicketRequestParams(ticketIds, false, includeCodes, false)
        try {
            // The second argument is true when the session is not registered and authenticated.
            val response = ticketRequestHandler.fetchTickets(params, !mobileShopSession.isRegisteredAndAuthenticated())
            val newTickets = (response as ApiResult.Success).data.tickets
                    .mapValues { BaseTicket.fromDto(it.value) }

            TicketStorageHelper.storeTickets(applicationContext, newTickets)
        } catch (e: HttpResponseStatusException) {
            setDownloadProgress(RESULT_META_DOWNLOAD_FAILED, purchaseIds, e.httpResponseStatus)
            return
        } catch (e: UnsupportedEncodingException) {
            setDownloadProgress(RESULT_META_DOWNLOAD_FAILED, purchaseIds, exceptionStatus(e))
            return
        } catch (e: InvalidSignatureException) {
            setDownloadProgress(RESULT_META_DOWNLOAD_FAILED, purchaseIds, exceptionStatus(e))
            return
        } catch (e: IOException) {
            setDownloadProgress(RESULT_META_DOWNLOAD_FAILED, purchaseIds, exceptionStatus(e))
            return
        } catch (e: AuthRequiredException) {
            setDownloadProgress(RESULT_META_DOWNLOAD_FAILED, purchaseIds, exceptionStatus(e))
            return
        } catch (e: Throwable) {
            setDownloadProgress(RESULT_META_DOWNLOAD_FINISHED, purchaseIds)
            throw e
        }

        setDownloadProgress(RESULT_META_DOWNLOAD_FINISHED, purchaseIds)
    }

    /**
     * Wraps a local exception in an UNKNOWN_ERROR status so it can be serialised like a server
     * status.
     */
    private fun exceptionStatus(e: Exception) = HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR).also { status -> status.setException(e) }

    /**
     * Publishes the progress code together with the batch's purchase ids. Each call replaces the
     * worker's previous progress data, so observers only see the latest batch.
     */
    private suspend fun setDownloadProgress(progress: Int, purchaseIds: List<String>, status: HttpResponseStatus? = null) {
        val builder = Data.Builder()
                .put(KEY_PROGRESS, progress)
                .put(KEY_META_TICKET_LIST, purchaseIds.toTypedArray())

        if (status != null) {
            builder.put(HTTP_RESPONSE_STATUS, HttpResponseStatus.toJson(status))
        }

        setProgress(builder.build())
    }

    /**
     * Returns true only when the sync block reaches its end and something changed. Anything thrown
     * inside the block is logged and swallowed, so doWork sees such failures as a success with
     * changed false.
     */
    private suspend fun executeSyncRequest(): Boolean {
        var changed = false

        BackendManager.initBackends(applicationContext)
        System.currentTimeMillis()

        val anonymousTickets = ticketMetaRepository.getAnonymousTickets()
        // Only entries flagged anonymous become keys, each built from purchase id and customer
        // code.
        val listOfPurchaseKeys = anonymousTickets.filter { it.isAnonymous }
                .map { PurchaseKey(it.purchaseId, it.customerCode) }

        try {
            // The label lets the stopped check leave the block early, while the top seller step
            // after the try still runs.
            run sync@{
                // sync2 takes no authentication flag; the older sync receives whether the session
                // lacks an authenticated registration.
                val response = if (BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
                    syncRequestHandler.sync2(TicketSyncRequest(listOfPurchaseKeys))
                } else {
                    syncRequestHandler.sync(TicketSyncRequest(listOfPurchaseKeys), !mobileShopSession.isRegisteredAndAuthenticated())
                }
                val responseBody = (response as ApiResult.Success).data

                // If the work was cancelled during the request, the sync time is still recorded
                // but no response data is stored.
                if (isStopped) {
                    SharedPrefs.saveLong(applicationContext, MobileShopPrefKey.LAST_TICKET_SYNC, SystemClock.elapsedRealtime())
                    // do not continue if work got terminated during HTTP request
                    return@sync
                }

                // Credits and trips are replaced wholesale; a null credit list leaves the credit
                // table empty.
                creditRepository.deleteAll()
                responseBody.credits?.let { creditRepository.insertAll(CreditInfo.fromCreditDtoList(it)) }

                tripRepository.deleteAll()
                tripRepository.insertAll(Trip.fromTripDtoList(responseBody.trips))

                // Read before deletion, so the same snapshot drives both the delete list and the
                // download list.
                val storedPurchaseIds = ticketMetaRepository.getAll().map { it.purchaseId }
                val syncedPurchaseIds = responseBody.purchaseIds
                // A null purchase id list skips both deletion and metadata download.
                val changedByDeletedTickets = syncedPurchaseIds?.let { deleteTickets(it, storedPurchaseIds) } ?: 0

                val colorsResourceDto = responseBody.resource
                val colorsResource = colorsResourceDto?.let { Resource.fromMobileServiceResourceDto(it) }
                verifyTicketTemplateColorsResource(colorsResource)

                val changedByNewTickets = syncedPurchaseIds?.let { prepareMetadataDownload(it, storedPurchaseIds) } ?: 0

                // The new-ticket count is the number requested, not the number stored, so failed
                // batches still mark the sync as changed. Trip changes alone never set this flag.
                changed = (changedByDeletedTickets > 0)
                        || (changedByNewTickets > 0)
                        || (!responseBody.credits.isNullOrEmpty())

                checkTicketSecurityProvider()

                // Stored as elapsedRealtime, the same clock scheduleWork compares against.
                SharedPrefs.saveLong(applicationContext, MobileShopPrefKey.LAST_TICKET_SYNC, SystemClock.elapsedRealtime())
            }
        } catch (e: Throwable) {
            // Log all cases where the http request failed
            Log.e(TAG, "Request failed", e)
        }

        // Runs whether or not the sync succeeded.
        if (BackendManager.getActiveBackend().hasFeaturePersonalTopseller()) {
            TicketStorageHelper.calculatePersonalTopSeller(applicationContext)
        }

        return changed
    }

    /**
     * Downloads metadata for purchases the server lists but the device lacks. For example, synced
     * [A, B] with stored [B] downloads only A. It brackets the batches with STARTED (with the
     * count) and STOPPED, and returns the number of ids requested.
     */
    private suspend fun prepareMetadataDownload(purchaseIds: List<String>, storedPurchaseIds: List<String>): Int {
        val downloadList = ArrayList(purchaseIds).apply { removeAll(storedPurchaseIds) }

        if (downloadList.isEmpty()) {
            return 0
        }

        setProgress(
                Data.Builder().put(KEY_PROGRESS, RESULT_META_STARTED)
                        .put(KEY_META_COUNT, downloadList.size)
                        .build()
        )

        // Batches of at most TICKETS_PER_REQUEST ids are fetched one after another.
        ListUtils.chopList(downloadList, TICKETS_PER_REQUEST)
                .forEach { purchaseIdList -> downloadMetadata(purchaseIdList) }

        setProgress(
                Data.Builder().put(KEY_PROGRESS, RESULT_META_STOPPED).build()
        )

        return downloadList.size
    }

    /**
     * Keeps the local colour file in line with the server resource. A null resource deletes the
     * file, and a missing file is downloaded. An existing file is downloaded again when its hash
     * cannot be computed or differs, ignoring case, from the expected hash. Download errors are
     * logged only.
     */
    private suspend fun verifyTicketTemplateColorsResource(resource: Resource?) {
        val file = FileUtils.getTicketTemplateColorFile(applicationContext)

        if (resource == null) {
            if (file.exists()) {
                file.delete()
            }
        } else {
            if (file.exists()) {
                // The hash algorithm is inferred from the expected hash string itself.
                val algo = HashAlgorithms.detectShaHashAlgo(resource.getHash())
                val resourceFileHash = FileUtils.getHash(algo, file)

                if (resourceFileHash == null || !resourceFileHash.equals(resource.getHash(), ignoreCase = true)) {
                    try {
                        resourceDownloadUseCase.downloadFile(resource, file)
                    } catch (e: Exception) {
                        LogCat.stackTrace(TAG, e)
                    }
                }
            } else {
                try {
                    resourceDownloadUseCase.downloadFile(resource, file)
                } catch (e: Exception) {
                    LogCat.stackTrace(TAG, e)
                }
            }
        }
    }

    /**
     * The output data holds CHANGED on success. The catches here only see exceptions raised
     * outside the sync block, such as from backend initialisation or the anonymous ticket query.
     * Those become a failure carrying a serialised status when one is available.
     */
    override suspend fun doWork(): Result {
        MainComponentLocator.getMainComponent(applicationContext).inject(this)
        return try {
            val changed = executeSyncRequest()
            val data = Data.Builder().put(CHANGED, changed).build()
            Result.success(data)
        } catch (e: HttpResponseStatusException) {
            val resp = e.httpResponseStatus
            when {
                resp != null -> Result.failure(Data.Builder()
                        .put(HTTP_RESPONSE_STATUS, HttpResponseStatus.toJson(resp))
                        .build())
                else -> Result.failure()
            }
        } catch (e: Exception) {
            // Converts any other exception into a response object to obtain a status to report.
            val resp = BaseHttpResponse(e)
            Result.failure(Data.Builder()
                    .put(HTTP_RESPONSE_STATUS, HttpResponseStatus.toJson(resp.getHttpResponseStatus()))
                    .build())
        }
    }

    companion object {
        const val TAG = "TicketSyncWorker"

        /**
         * Boolean output key of a successful run.
         */
        const val CHANGED = "changed"
        const val KEY_PROGRESS = "WorkerProgress"
        /**
         * These keys are prefixed with TAG, unlike the plain progress and status keys.
         */
        const val KEY_META_COUNT = TAG + "meta_count"
        const val KEY_META_TICKET_LIST = TAG + "meta_ticket_list"
        /**
         * Progress codes published under KEY_PROGRESS during metadata download.
         */
        const val RESULT_META_STARTED = 3
        const val RESULT_META_DOWNLOAD_FINISHED = 4
        const val RESULT_META_DOWNLOAD_FAILED = 5
        const val RESULT_META_STOPPED = 6
        const val HTTP_RESPONSE_STATUS = "http_response_status"
        // If sync is scheduled within cache duration without force, no work is enqueued (15 minutes)
        private const val CACHE_TIME_MS = 900000L

        // maximum of tickets for a single meta request
        private const val TICKETS_PER_REQUEST = 10

        /**
         * This is used for app-wide sync of all tickets.
         * Schedules a ticket sync request with the server (including anonymous tickets).
         *
         *
         * This worker is enqueued as unique work named after this class and uses a class tag.
         *
         * @param context a context object
         * @param force when true, ignore possible cache to enforce synchronization
         * @return the scheduled request, or null when the cache is still valid
         */
        fun scheduleWork(context: Context, force: Boolean): WorkRequest? {
            // Runs on every call, with the app language as its argument, even when no work ends up
            // enqueued.
            ServiceUtils.clearDataIfNecessary(context, ResourceUtils.getAppLanguageISO(context.resources).toString())

            // check if dataSync should be executed
            val doUpdate = if (force) {
                true
            } else {
                val now = SystemClock.elapsedRealtime()
                val lastSync = ServiceUtils.getLastTicketSyncDate(context)

                // The cache holds when the last sync time lies between zero and now and no more
                // than 900000 ms have passed. For example, lastSync 1,000,000 with now 1,500,000
                // is cached, while now 2,000,000 is not, and a lastSync later than now always
                // counts as stale.
                val isCacheValid = (lastSync <= now && lastSync >= 0 && now <= lastSync + CACHE_TIME_MS)
                !isCacheValid
            }

            if (doUpdate) {
                // build request object
                val request = OneTimeWorkRequest.Builder(TicketSyncWorker::class.java)
                        .addTag(TAG)
                        .build()

                // schedule work
                val workManager: WorkManager = WorkManager.getInstance(context)
                // With KEEP, an existing unfinished work of this name wins and the new request is
                // dropped, yet the request is still returned.
                workManager.enqueueUniqueWork(TicketSyncWorker::class.java.name, ExistingWorkPolicy.KEEP, request)

                return request
            }

            return null
        }

        /**
         * finds out whether worker is currently running
         *
         * @param context a context object
         * @return true when running
         */
        fun isRunning(context: Context): Boolean {
            // get() blocks the calling thread until WorkManager answers.
            val workerList = WorkManager.getInstance(context)
                    .getWorkInfosForUniqueWork(TicketSyncWorker::class.java.name)
                    .get()

            for (workInfo: WorkInfo in workerList) {
                // Only RUNNING counts; enqueued or blocked work yields false.
                if (workInfo.state === WorkInfo.State.RUNNING) {
                    return true
                }
            }
            return false
        }

        /**
         * Cancel running worker
         *
         * @param context a context object
         */
        fun cancel(context: Context) {
            // Cancellation reaches a running worker as isStopped, which the sync block checks
            // after its request.
            WorkManager.getInstance(context)
                    .cancelUniqueWork(TicketSyncWorker::class.java.name)
        }
    }
}

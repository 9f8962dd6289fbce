/*
 * Runs a WorkManager job that downloads ticket templates for tickets on this device. scheduleWork
 * enqueues one unique job with an optional list of ticket IDs. doWork first injects its
 * dependencies and deletes expired templates. It then picks which metas need a template and
 * downloads them in parallel. Each download reports InProgress and then Success or Error to the
 * injected state receiver, and AllFinished follows once all launched downloads have completed.
 * While the work runs, a logout cancels the job and schedules a fresh one with no IDs.
 */
package de.rendavia.mticket.services.sync.tickets

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.TicketIdentifier
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.ticket.TicketRepository
import de.rendavia.mticket.peer.ticket.TicketStorageHelper
import de.rendavia.mticket.request.BaseHttpResponse
import de.rendavia.mticket.services.log.LogWorker
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.TicketIdItem
import haf.TicketRequestHandler
import haf.TicketRequestParams
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketDownloadWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), TickeosLibraryLoginEventListener {

    companion object {

        private const val KEY_LIST_TICKET_IDS = "TicketIds"

        private const val TAG = "TicketDownloadWorker"

        /**
         * Blocks the calling thread on the future's get() until WorkManager returns the work
         * infos. Only the RUNNING state counts, so enqueued or blocked work under the unique name
         * is not treated as running.
         */
        fun isRunning(context: Context): Boolean {
            val workInfoList = WorkManager.getInstance(context).getWorkInfosForUniqueWork(TicketDownloadWorker::class.java.name).get()

            return workInfoList.any { it.state == WorkInfo.State.RUNNING }
        }

        /**
         * Returns null without enqueuing while a job under the unique name is running. Otherwise
         * REPLACE cancels any pending job under that name before this request is enqueued. An
         * empty list is stored as an empty array, which doWork handles the same as having no IDs.
         */
        fun scheduleWork(context: Context, ticketIds: List<String>): WorkRequest? {
            if (isRunning(context)) {
                return null
            }
            val inputData = Data.Builder().putStringArray(KEY_LIST_TICKET_IDS, ticketIds.toTypedArray()).build()
            val ticketDownloadWorkRequest = OneTimeWorkRequest.Builder(TicketDownloadWorker::class.java)
                .setInputData(inputData)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TicketDownloadWorker::class.java.name, ExistingWorkPolicy.REPLACE, ticketDownloadWorkRequest)

            return ticketDownloadWorkRequest
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(TicketDownloadWorker::class.java.name)
        }
    }

    /**
     * These fields are filled by mainComponent.inject in doWork, so reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var coDispatchers: CoDispatchers

    @Inject
    lateinit var ticketRequestHandler: TicketRequestHandler

    @Inject
    lateinit var ticketRepository: TicketRepository

    @Inject
    lateinit var ticketMetaRepository: TicketMetaRepository

    @Inject
    lateinit var ticketDownloadStateReceiver: TicketDownloadStateReceiver

    override suspend fun doWork(): Result {
        val mainComponent = MainComponentLocator.getMainComponent(applicationContext)
        // Injection has to happen before withContext because the dispatcher it uses,
        // coDispatchers.io, is itself an injected field.
        mainComponent.inject(this)

        return withContext(coDispatchers.io) {
            // The listener is registered before any deletion or download, so a logout during the
            // job reaches onUserLoggedOut.
            TickeosLibrary.addLoginEventListener(this@TicketDownloadWorker)

            val allTicketMetas = ticketMetaRepository.getAll()
            // Expired templates come from the same snapshot of metas that is later used to choose
            // the downloads.
            val expiredTemplates = getExpiredTicketTemplates(allTicketMetas)
            TicketStorageHelper.deleteTemplates(applicationContext, expiredTemplates)
            if (BackendManager.getActiveBackend().hasTicketSecurityProvider()) {
                deleteAztecContent(expiredTemplates)
            }

            val ticketIdsToDownload = inputData.getStringArray(KEY_LIST_TICKET_IDS)

            // A null or empty array selects every missing template. A non-empty list instead
            // selects the named tickets, even if they already have a template.
            val ticketIdentifiers = if (ticketIdsToDownload?.isNotEmpty() == true) {
                val ticketIds = ticketIdsToDownload.toList()

                getTicketsToDownload(allTicketMetas, ticketIds)
            } else {
                getTicketsToDownload(allTicketMetas)
            }

            downloadTicketTemplates(ticketIdentifiers)

            TickeosLibrary.removeLoginEventListener(this@TicketDownloadWorker)

            Result.success()
        }
    }

    /**
     * Launches one child coroutine per ticket. Because downloadTicketTemplate catches Throwable,
     * one failed download does not cancel the others.
     */
    private suspend fun downloadTicketTemplates(tickets: List<TicketIdentifier>) {
        // waits until every launched download has finished
        coroutineScope {
            for (ticket in tickets) {
                launch {
                    downloadTicketTemplate(ticket)
                }
            }
        }

        // The log upload is scheduled with zero delay only when at least one ticket was attempted.
        // AllFinished is still sent when the list is empty.
        if (tickets.isNotEmpty()) LogWorker.scheduleWork(applicationContext, 0L)

        ticketDownloadStateReceiver.updateState(TicketDownloadState.AllFinished)
    }

    internal suspend fun downloadTicketTemplate(ticket: TicketIdentifier) {
        try {
            ticketDownloadStateReceiver.updateState(TicketDownloadState.InProgress(ticket.ticketId))
            // An anonymous ticket is identified by its ticket ID together with its customer code;
            // a regular ticket needs only the ID.
            val itemId = if (ticket.isAnonymous) {
                listOf(TicketIdItem.Anonymous(ticket.ticketId, ticket.customerCode))
            } else {
                listOf(TicketIdItem.Regular(ticket.ticketId))
            }

            // Feature requirements are requested when any one of the four backend features is
            // enabled.
            val params = TicketRequestParams(
                itemId,
                withTemplate = true,
                withSecurityProviders = BackendManager.getActiveBackend().hasTicketSecurityProvider(),
                withFeatureRequirements = BackendManager.getActiveBackend().hasFeatureCreateFavoriteFromTicket() || BackendManager.getActiveBackend().hasFeatureBuyAgain() || BackendManager.getActiveBackend().hasFeaturePersonalTopseller() || BackendManager.getActiveBackend().hasFeatureProductDataReverseSearch(),
            )

            // Any result other than ApiResult.Success fails this cast with a ClassCastException,
            // which the catch block reports as an Error state.
            val fullTicket = (ticketRequestHandler.fetchTickets(params, isAnonymous = ticket.isAnonymous) as ApiResult.Success).data
            val newTemplates: Map<String, BaseTicket> = fullTicket.tickets.mapValues {
                return@mapValues BaseTicket.fromDto(it.value)
            }
            // Every returned template is stored, keyed as in the response, before the check for
            // the requested ticket runs.
            TicketStorageHelper.storeTickets(applicationContext, newTemplates)
            // If no returned template has a purchaseId equal to the requested ticketId, the throw
            // marks this ticket as Error, even though the other templates were already stored.
            if (newTemplates.values.none { ticket.ticketId == it.purchaseId }) throw Exception()
            ticketDownloadStateReceiver.updateState(TicketDownloadState.Success(ticket.ticketId))
        } catch (e: Throwable) {
            LogCat.stackTrace(TAG, "Failed to download ticket template ${ticket.ticketId}", e)
            // The status code comes from a BaseHttpResponse built from the caught throwable, so
            // the receiver gets a code even for errors that are not HTTP errors.
            ticketDownloadStateReceiver.updateState(
                TicketDownloadState.Error(
                    ticket.ticketId,
                    BaseHttpResponse(e).httpResponseStatus.statusCode
                )
            )
        }
    }

    private suspend fun deleteAztecContent(expiredTemplates: List<BaseTicketMeta>) {
        // Aztec content is deleted by purchaseId, the same key the explicit ID selection matches
        // on.
        ticketRepository.deleteAztecContent(expiredTemplates.map { it.purchaseId })
    }

    override fun onUserLoggedIn() {
    }

    /**
     * Order matters: the listener is removed, the unique work is cancelled, and then a new job
     * with an empty list is scheduled.
     */
    override fun onUserLoggedOut() {
        TickeosLibrary.removeLoginEventListener(this)

        cancel(applicationContext)

        scheduleWork(applicationContext, emptyList())
    }

    /**
     * A null list yields an empty result. Only metas that have a template and whose template is
     * expired are collected.
     */
    private fun getExpiredTicketTemplates(allTicketMetas: List<BaseTicketMeta>?): List<BaseTicketMeta> {
        val expiredMetas = mutableListOf<BaseTicketMeta>()
        allTicketMetas?.forEach { ticketMeta ->
            if (ticketMeta.hasTemplate() && ticketMeta.isTemplateExpired(applicationContext)) {
                expiredMetas.add(ticketMeta)
            }
        }
        return expiredMetas
    }

    /**
     * Collects tickets meant for this device that have no template and are not expired.
     */
    private fun getTicketsToDownload(allTicketMetas: List<BaseTicketMeta>?): List<TicketIdentifier> {
        val ticketIdentifiers = mutableListOf<TicketIdentifier>()
        allTicketMetas?.forEach { ticketMeta ->
            if (ticketMeta.isTicketForThisDevice(applicationContext) && !ticketMeta.hasTemplate() && !ticketMeta.isTemplateExpired(
                    applicationContext
                )
            ) {
                ticketIdentifiers.add(ticketMeta.ticketIdentifier)
            }
        }
        return ticketIdentifiers
    }

    /**
     * Matches each meta's purchaseId against the given IDs, without checking for an existing
     * template. IDs with no matching meta are ignored. Because the loop runs over the metas,
     * duplicate IDs do not produce duplicate downloads.
     */
    private fun getTicketsToDownload(allTicketMetas: List<BaseTicketMeta>?, callBackTicketIds: List<String>): List<TicketIdentifier> {
        val ticketIdentifiers = mutableListOf<TicketIdentifier>()
        allTicketMetas?.forEach { ticketMeta ->
            if (ticketMeta.isTicketForThisDevice(applicationContext) && callBackTicketIds.contains(ticketMeta.purchaseId) && !ticketMeta.isTemplateExpired(
                    applicationContext
                )
            ) {
                ticketIdentifiers.add(ticketMeta.ticketIdentifier)
            }
        }
        return ticketIdentifiers
    }

}

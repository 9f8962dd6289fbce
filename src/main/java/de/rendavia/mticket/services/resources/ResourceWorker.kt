/*
 * Keeps downloaded resource files in line with a resource manifest hash, as a background job run
 * by WorkManager. The companion enqueues at most one job under the class name, passing the
 * manifest hash as input. doWork compares that hash with the stored one to choose between verify
 * and update mode. Update mode fetches the server's resource list, stores it and deletes files
 * that no stored resource points to. Both modes then hash-check each resource's file, download it
 * again on mismatch, and report each loaded resource through progress data.
 */
package de.rendavia.mticket.services.resources

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.rendavia.mticket.common.LogMessageRepository
import de.rendavia.mticket.crypto.HashAlgorithms
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.exception.HttpResponseStatusException
import de.rendavia.mticket.model.manifest.HtaccessRepository
import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.request.BaseHttpResponse
import de.rendavia.mticket.request.HttpResponseStatus
import haf.ApiResult
import haf.ResourceListResponse
import haf.ResourceManifest
import haf.ResourceRequestHandler
import java.io.File
import java.util.UUID
import javax.inject.Inject

/**
 * Background worker for resource downloads.
 */
class ResourceWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    companion object {

        private const val TAG = "ResourceWorker"

        const val KEY_PROGRESS_TYPE = "ProgressType"

        /**
         * Prefixed with the class name, and read in doWork from the input data that scheduleWork
         * sets.
         */
        private val KEY_EXTRA_HASH = ResourceWorker::class.java.name + ".HASH"

        const val KEY_RESULT_RESOURCE = "RESULT_RESOURCE"
        const val KEY_RESULT_PATH = "RESULT_PATH"

        /**
         * Action with [.KEY_PROGRESS_TYPE] which indicates that a [Resource] has been loaded and is available on local
         * system.
         *
         *
         * If [.KEY_RESULT_PATH] is set it contains the absolute file system path to the requested file and
         * might be handled immediately.
         */
        const val ACTION_FILE_LOADED = 10

        /**
         * Uses the same unique work name as scheduleWork, so it cancels that one job.
         */
        public fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(ResourceWorker::class.java.name)
        }

        public fun isRunning(context: Context): Boolean {
            // get() blocks the calling thread until WorkManager answers; only the RUNNING state
            // counts, so work that is still enqueued or blocked returns false.
            for (workInfo in WorkManager.getInstance(context).getWorkInfosForUniqueWork(ResourceWorker::class.java.name).get()) {
                if (workInfo.state == WorkInfo.State.RUNNING) {
                    return true
                }
            }
            return false
        }

        /**
         * Schedules background work task to synchronize resources.
         *
         * @param context
         * The application context.
         * @param manifest
         * The manifest entry which contains information about new version.
         * @return [UUID] which uniquely identifies this work request.
         */
        public fun scheduleWork(context: Context, manifest: ResourceManifest): UUID {
            val workManager = WorkManager.getInstance(context)
            val workerRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ResourceWorker::class.java)
                .setInputData(Data.Builder().putString(KEY_EXTRA_HASH, manifest.hash).build())
                .build()
            // With KEEP, an unfinished job under this name stays and this request is not enqueued,
            // so the returned id then belongs to a request that never runs.
            workManager.enqueueUniqueWork(ResourceWorker::class.java.name, ExistingWorkPolicy.KEEP, workerRequest)
            return workerRequest.id
        }
    }

    enum class ResourceWorkerMode {
        MODE_VERIFY, MODE_UPDATE
    }

    /**
     * All injected fields are set by the inject call at the start of doWork and must not be read
     * before it.
     */
    @Inject
    lateinit var logMessageRepository: LogMessageRepository

    @Inject
    lateinit var resourceRequestHandler: ResourceRequestHandler

    @Inject
    lateinit var resourceRepository: ResourceRepository

    @Inject
    lateinit var htaccessRepository: HtaccessRepository

    @Inject
    lateinit var resourceDownloadUseCase: ResourceDownloadUseCase

    /**
     * Collects every file under the resource root, drops the first path that exactly matches each
     * resource's hash path (case-sensitive), and deletes what remains together with its parents.
     */
    private fun deleteOldFiles(usedResources: List<Resource>) {
        val filesOnDisk: MutableList<File> = ArrayList()
        FileUtils.getFileList(File(FileUtils.getResourceRoot(applicationContext)), filesOnDisk)

        // Remove known files
        for (resource in usedResources) {
            val filePath = FileUtils.getPathForHash(FileUtils.getResourceRoot(applicationContext), resource.hash)
            for (i in filesOnDisk.indices) {
                val file = filesOnDisk[i]
                if (file.path.equals(filePath, false)) {
                    filesOnDisk.removeAt(i)
                    break
                }
            }
        }

        // Delete unknown files
        for (file in filesOnDisk) {
            FileUtils.deleteWithParents(file)
        }
    }

    /**
     * Publishes progress rather than output, so observers see each resource as soon as it is
     * handled; a null path marks a resource reported without a local file to open.
     */
    private suspend fun notifyChanged(resource: Resource, path: File?) {
        val dataBuilder = Data.Builder()
        dataBuilder.put(KEY_PROGRESS_TYPE, ACTION_FILE_LOADED)
        dataBuilder.put(KEY_RESULT_RESOURCE, Resource.toJson(resource))
        if (path != null) {
            dataBuilder.put(KEY_RESULT_PATH, path.path)
        }
        setProgress(dataBuilder.build())
    }

    /**
     * Folds into a list sized to the response, tagging every resource with the same ticket id.
     */
    private fun toModel(response: ResourceListResponse, ticketId: String?): List<Resource> {
        return response.resources
            .fold(ArrayList<Resource>(response.resources.size)) { acc, it ->
                acc.add(
                    Resource(
                        it.identifier,
                        it.hash,
                        it.mimeType,
                        it.size,
                        it.url,
                        ticketId
                    )
                )
                acc
            }
    }

    /**
     * The hash algorithm is detected from the expected hash itself; a null result from getHash
     * counts as a failed check, and the comparison ignores case.
     */
    private fun verifyFile(resource: Resource, logoFile: File): Boolean {
        return FileUtils.getHash(
            HashAlgorithms.detectShaHashAlgo(resource.hash),
            logoFile
        )?.let { it.equals(resource.hash, true) } ?: false
    }

    /**
     * The file location comes from the hash, so a stale or missing file is fixed by downloading to
     * that same path; the download result becomes the verification result.
     */
    private suspend fun verifyResource(resource: Resource): Boolean {
        val resourcePath =
            FileUtils.getPathForHash(FileUtils.getResourceRoot(applicationContext), resource.hash)

        val file: File = File(resourcePath)
        return if (verifyFile(resource, file)) {
            true
        } else {
            val downloaded = resourceDownloadUseCase.downloadFile(resource, file)
            // Sent whether or not the download succeeded.
            notifyChanged(resource, file)
            downloaded
        }
    }

    override suspend fun doWork(): Result {
        MainComponentLocator.getMainComponent(applicationContext).inject(this)

        val hashResource = resourceRepository.getResourceHash()
        val extraHash = inputData.getString(KEY_EXTRA_HASH)
        // A requested hash selects VERIFY or UPDATE from a case-insensitive equals against the stored hash; without
        // one, no stored hash means VERIFY, otherwise UPDATE.
        val mode = extraHash?.let {
            if (it.equals(hashResource, true))
                ResourceWorkerMode.MODE_VERIFY
            else
                ResourceWorkerMode.MODE_UPDATE
        } ?: if (hashResource == null) ResourceWorkerMode.MODE_VERIFY else ResourceWorkerMode.MODE_UPDATE

        try {
            val resources: MutableList<Resource> = ArrayList()
            var allSuccessful = true
            when (mode) {
                ResourceWorkerMode.MODE_VERIFY -> {
                    resources.addAll(resourceRepository.getAll())
                }

                ResourceWorkerMode.MODE_UPDATE -> {
                    // Example: no input hash and a stored hash present gives UPDATE, but nothing
                    // is fetched, so only the stale-file cleanup below has any effect and no
                    // resource is verified.
                    var ticketID: String? = null
                    // Without a requested hash nothing is fetched from the server
                    if (extraHash != null) {
                        val response = resourceRequestHandler.getResources()
                        // A non-success result fails this cast, and the exception is turned into a
                        // failure by the generic catch below.
                        val resourceList = (response as ApiResult.Success<*>).data as ResourceListResponse
                        ticketID = resourceList.ticketId
                        resources.addAll(toModel(resourceList, ticketID))
                    }

                    // Remove old entries from database
                    val oldResources =
                        ticketID?.let { resourceRepository.getAllByResourceHash(it) }
                    // Old entries for the ticket are read before this insert, so the lookup sees
                    // the state from before this run.
                    resourceRepository.insertAll(resources)

                    // Delete unknown files
                    deleteOldFiles(resourceRepository.getAll())

                    // Each old entry is reported with a null path so observers can drop what they
                    // hold for it.
                    if (oldResources != null) {
                        for (resource in oldResources) {
                            notifyChanged(resource, null)
                        }
                    }
                }
            }
            // VERIFY checks every stored resource, UPDATE only the freshly fetched ones; the call
            // is placed before a non-short-circuit `and`, so every resource is checked even after
            // an earlier failure.
            for (resource in resources) {
                allSuccessful = verifyResource(resource) and allSuccessful
            }

            // A single failed download fails the whole job, which also ends all progress reporting
            // for it.
            return if (allSuccessful) Result.success() else Result.failure()
        } catch (e: HttpResponseStatusException) {
            // Only an exception that carries a status puts it into the output data; otherwise the
            // failure has no data.
            e.httpResponseStatus?.let {
                val data = Data.Builder()
                    .putString(
                        "http_response_status",
                        HttpResponseStatus.toJson(it)
                    )
                    .build()
                return Result.failure(data)
            } ?: kotlin.run {
                return Result.failure()
            }

        } catch (e: Exception) {
            // Any other exception is wrapped so the output has the same "http_response_status" key
            // as the HTTP case.
            val httpResponseStatus = BaseHttpResponse(e)
            val data = Data.Builder()
                .putString(
                    "http_response_status",
                    HttpResponseStatus.toJson(httpResponseStatus.httpResponseStatus)
                )
                .build()
            return Result.failure(data)
        }
    }
}

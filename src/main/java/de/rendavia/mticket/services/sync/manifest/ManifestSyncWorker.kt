/*
 * Fetches the backend manifest in the background and refreshes local data from it. doWork first
 * injects the dependencies and derives an htaccess token for the active backend. runSync then runs
 * on the io dispatcher: it stores the manifest tables, and re-downloads messages, products and
 * presets only when the manifest's hash differs from the hash stored in shared preferences, or
 * when a complete refresh is forced. It then schedules ResourceWorker and records the API version
 * and sync time. Progress codes go out under "WorkerProgress", and failures return a JSON HTTP
 * status under "http_response_status". The companion's scheduleWork enqueues this worker as unique
 * work and skips it while the last sync is fresh.
 */
package de.rendavia.mticket.services.sync.manifest

import android.content.Context
import android.os.SystemClock
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.buyticket.product.ProductPresetRepository
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.buyticket.semester.SemesterRepository
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.NetworkTimeUtilsImpl
import de.rendavia.mticket.common.ServiceUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.exception.AuthRequiredException
import de.rendavia.mticket.exception.HttpResponseStatusException
import de.rendavia.mticket.exception.InvalidSignatureException
import de.rendavia.mticket.fragment.login.connect.TConnectRepository
import de.rendavia.mticket.messages.MessageRepository
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.manifest.HtaccessHeaderUseCaseImpl
import de.rendavia.mticket.model.manifest.HtaccessRepository
import de.rendavia.mticket.model.manifest.SimpleHtaccessStorageEntry
import de.rendavia.mticket.model.product.ProductPreset
import de.rendavia.mticket.peer.manifest.HolidayRepository
import de.rendavia.mticket.peer.storage.StorageRepository
import de.rendavia.mticket.peer.ticket.TicketStorageHelper
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.JsonConfig
import haf.ManifestDto
import haf.ManifestRequestHandler
import haf.MessagesRequest
import haf.MessagesRequestHandler
import androidx.work.OneTimeWorkRequest
import haf.ProductPresetsRequestHandler
import haf.ProductRequestHandler
import haf.ProductsRequest
import haf.ProductsResponse
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import javax.inject.Inject
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.request.BaseHttpResponse
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.services.resources.ResourceWorker
import haf.Htaccess
import haf.ErrorResponseException

/**
 * CoroutineWorker whose state is filled in at the start of doWork, so runSync and the download
 * methods depend on doWork having run first.
 */
class ManifestSyncWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    @Inject
    lateinit var sharedPrefs: SharedPrefsWrapper

    @Inject
    lateinit var networkTimeUtils: NetworkTimeUtilsImpl

    @Inject
    lateinit var holidayRepository: HolidayRepository

    @Inject
    lateinit var semesterRepository: SemesterRepository

    @Inject
    lateinit var htaccessRepository: HtaccessRepository

    @Inject
    lateinit var tConnectRepository: TConnectRepository

    @Inject
    lateinit var htaccessHeaderUseCase: HtaccessHeaderUseCaseImpl

    @Inject
    lateinit var customerStorageRepository: StorageRepository

    @Inject
    lateinit var mobileShopSession: MobileShopSession

    @Inject
    lateinit var productPresetRepository: ProductPresetRepository

    @Inject
    lateinit var productRepository: ProductRepository

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var messagesRepository: MessageRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    @Inject
    lateinit var manifestRequestHandler: ManifestRequestHandler

    @Inject
    lateinit var productRequestHandler: ProductRequestHandler

    @Inject
    lateinit var productPresetsRequestHandler: ProductPresetsRequestHandler

    @Inject
    lateinit var messagesRequestHandler: MessagesRequestHandler

    /**
     * Set once in doWork from the second element of the token pair. It is sent with the anonymous
     * manifest request and the anonymous products request, and is null before doWork runs.
     */
    private var htaccessBase64: String? = null

    override suspend fun doWork(): Result {
        MainComponentLocator.getMainComponent(applicationContext).inject(this)

        // The token is built from the active backend's protocol, host and port. A null port falls
        // back to 443.
        htaccessBase64 =
                htaccessHeaderUseCase.getBase64Token(
                                BackendManager.getActiveBackend().protocol,
                                BackendManager.getActiveBackend().port?.get() ?: 443,
                                BackendManager.getActiveBackend().host,
                        )
                        .second

        // All network and storage work below runs off the caller's dispatcher.
        return withContext(coDispatchers.io) {
            runSync(this@ManifestSyncWorker)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    // Runs on coDispatchers.io for the given worker, which is this one.
    internal suspend fun runSync(worker: ManifestSyncWorker): Result {
        val dataBuilder: Data.Builder
        System.currentTimeMillis()
        val backend: Backend = BackendManager.getActiveBackend()
        try {
            val manifestData: ManifestDto
            // Sessions that are registered and need dynamic content fetch the manifest directly.
            // Every other case sends the htaccess token instead.
            if (mobileShopSession.isCurrentAuthTypeRegistered() &&
                    mobileShopSession.isDynamicContentRequired()) {
                // A result that is not ApiResult.Success makes this cast throw ClassCastException.
                // The Throwable catch at the end turns that into Result.failure.
                manifestData = (manifestRequestHandler.fetchManifest() as ApiResult.Success).data
            } else {
                val htaccess = Htaccess(htaccessBase64)
                manifestData = (manifestRequestHandler.fetchManifestWithHtaccess(htaccess) as ApiResult.Success).data
            }

            // The manifest tables are written before any hash check. If a later step throws, they
            // stay replaced even though the run fails.
            storeManifest(manifestData)

            // Same key as FORCE_COMPLETE_REFRESH, which scheduleWork writes into the input data.
            val forceFullUpdate: Boolean = inputData.getBoolean("force_complete_refresh", false)
            val messageDataHash = manifestData.messagesHash
            if (messageDataHash == null) {
                // no messages hash in the manifest: drop all stored messages
                messagesRepository.deleteAll()
            } else {
                val currentMessageDataHash = sharedPrefs.getStringPreference(MobileShopPrefKey.MESSAGES_HASH, "")
                // Unless a refresh is forced, messages are skipped only when the stored hash
                // equals the manifest's hash exactly.
                if (!forceFullUpdate && currentMessageDataHash == messageDataHash) {
                    val noChangesProgress: Data.Builder = Data.Builder()
                    noChangesProgress.put("WorkerProgress", RESULT_MESSAGE_DOWNLOAD_NO_CHANGES)
                    setProgress(noChangesProgress.build())
                } else {
                    // This call catches its own network and signature errors and reports code 20
                    // or 21 as progress. It does not fail the run.
                    downloadAndStoreMessages(messageDataHash)
                }
            }

            // Skipped entirely when the manifest has no products hash. downloadProducts swallows
            // every Throwable, so a product failure never fails the sync.
            manifestData.productsHash?.let {
                if (forceFullUpdate || isProductUpdateRequired(it)) {
                    downloadProducts(it)
                }
            }

            // Runs on every sync, whether or not products were downloaded, so favorites are
            // checked against whatever products are now stored.
            favoriteRepository.deleteFavoritesNotMatchingAProduct()

            // Unlike products, a preset download failure is not caught here. It reaches the catch
            // blocks and fails the whole run.
            manifestData.productPresetsHash?.let {
                if (forceFullUpdate || isProductPresetUpdateRequired(it)) {
                    downloadProductPresets(it)
                }
            }

            // The returned id is published with code 23 so that observers of this worker can
            // follow the resource work it started.
            val uuid = ResourceWorker.scheduleWork(
                applicationContext,
                manifestData
            )

            val resourceServiceProgress: Data.Builder = Data.Builder()
            resourceServiceProgress.put("WorkerProgress", RESULT_RESOURCE_SERVICE_STARTED)
            resourceServiceProgress.put("ResourceServiceUUID", uuid.toString())
            setProgress(resourceServiceProgress.build())

            val versionTicketEOS = backend.mobileServiceAPIVersion
            val storedVersionTicketEOS = sharedPrefs.getStringPreference(MobileShopPrefKey.TICKEOS_VERSION, null)
            // The version date is updated only when the backend's API version changes, using
            // network time rather than the device clock.
            if (versionTicketEOS != storedVersionTicketEOS) {
                sharedPrefs.putStringPreference(MobileShopPrefKey.TICKEOS_VERSION, backend.mobileServiceAPIVersion)
                sharedPrefs.putLongPreference(MobileShopPrefKey.TICKEOS_VERSION_DATE, networkTimeUtils.networkTime)
            }
            // Stored as elapsedRealtime, the same clock that scheduleWork compares against
            // CACHE_TIME_MS.
            sharedPrefs.putLongPreference(MobileShopPrefKey.LAST_MANIFEST_SYNC, SystemClock.elapsedRealtime())

            // Runs last, only after every earlier step has succeeded.
            customerStorageRepository.syncStorage()

            return Result.success()
        } catch (e: HttpResponseStatusException) {
            dataBuilder = Data.Builder()
            val httpResponseStatus = e.httpResponseStatus
            if (httpResponseStatus != null) {
                val responseJson: String = HttpResponseStatus.toJson(httpResponseStatus)
                dataBuilder.put("http_response_status", responseJson)
            } else {
                // UNKNOWN_ERROR marks an error that carried no HTTP status.
                dataBuilder.put("http_response_status", HttpResponseStatus.toJson(HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR)))
            }
            return Result.failure(dataBuilder.build())
        } catch (e: ErrorResponseException) {
            // Builds a status from the error code and copies the server's message into it.
            val httpResponseStatus = HttpResponseStatus(e.code)
            httpResponseStatus.serverMessage = e.serverError.message
            val errorData: Data.Builder = Data.Builder()
            errorData.put("http_response_status", HttpResponseStatus.toJson(httpResponseStatus))
            return Result.failure(errorData.build())
        } catch (e: Throwable) {
            // Catches everything else, including ClassCastException from non-success results.
            // BaseHttpResponse maps the exception to a status.
            dataBuilder = Data.Builder()
            val httpResponseJson: String = HttpResponseStatus.toJson(BaseHttpResponse(e).httpResponseStatus)
            dataBuilder.put("http_response_status", httpResponseJson)
            return Result.failure(dataBuilder.build())
        }
    }

    /**
     * Semesters, holidays and tConnect are always cleared, so they end up empty when the manifest
     * omits them. htaccess is replaced only when present.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    internal suspend fun storeManifest(manifest: ManifestDto) {
        semesterRepository.deleteAll()

        // Each map key is paired with every value under it. For example, key K with two semesters
        // inserts the pairs (K, s1) and (K, s2).
        manifest.semesters?.forEach { entry ->
            semesterRepository.insertAllDto(entry.value.map { Pair(entry.key, it) })
        }

        holidayRepository.deleteAll()

        manifest.holidays?.let {
            holidayRepository.insertAllDto(it)
        }

        // A null htaccess list leaves the stored entries untouched.
        manifest.htaccess?.let { htaccessList ->
            val list: MutableList<SimpleHtaccessStorageEntry> = ArrayList()
            for (current in htaccessList) {
                // Each key/value pair of an entry's map becomes one row carrying that entry's
                // username, realm, path and password. For example, a map of three pairs gives
                // three rows, and a null map gives none.
                current.entries?.let { entryMap ->
                    list.addAll(entryMap.entries.map {
                        SimpleHtaccessStorageEntry(current.username, current.realm, current.path, current.password, it.key, it.value)
                    })
                }
            }
            htaccessRepository.deleteAll()
            htaccessRepository.insertAll(list.toList())
        }

        tConnectRepository.deleteAll()
        manifest.tConnect?.let {
            tConnectRepository.insertAllDto(it)
        }

        // Written only when present, so an absent value keeps the previous preference.
        manifest.anonymousType?.let {
            sharedPrefs.putStringPreference(MobileShopPrefKey.ANONYMOUS_TYPE, it)
        }

        sharedPrefs.putBooleanPreference(MobileShopPrefKey.ACCOUNT_DELETION_POSSIBLE, manifest.accountDeletionPossible)
    }

    /**
     * Preset map keys become identifiers. The hash is saved only after delete and insert succeed,
     * so a failed download leaves the old hash and the next sync retries.
     */
    internal suspend fun downloadProductPresets(hash: String) {
        val response = productPresetsRequestHandler.fetchProductPresets()
        val productPresetDtos = (response as ApiResult.Success).data
        val productPresets =
            productPresetDtos.map { (key, value) ->
                ProductPreset().apply {
                    this.identifier = key
                    this.cartProduct = CartProduct.fromProductPresetResponseDto(value)
                }
            }
        productPresetRepository.deleteAll()
        productPresetRepository.insertAll(productPresets)
        sharedPrefs.putStringPreference(MobileShopPrefKey.PRODUCT_PRESETS_HASH, hash)
    }

    /**
     * Chooses the authenticated request when the session is registered, authenticated and needs
     * dynamic content. Otherwise it uses the htaccess token. Note that this check differs from the
     * one runSync uses for the manifest.
     */
    internal suspend fun downloadProducts(hash: String) {
        try {
            val response =
                if (mobileShopSession.isRegisteredAndAuthenticated() && mobileShopSession.isDynamicContentRequired()) {
                    productRequestHandler.getAllProducts()
                } else {
                    productRequestHandler.fetchProducts(ProductsRequest(htaccessBase64))
                }
            val responseBody = (response as ApiResult.Success).data
            // timestamps taken around storing; their values are not used
            SystemClock.elapsedRealtime()
            SystemClock.elapsedRealtime()
            storeProducts(responseBody, hash)
            SystemClock.elapsedRealtime()
        } catch (e: Throwable) {
            // Errors are only logged. Because the product hash was not stored, the next sync
            // compares unequal and tries again.
            LogCat.stackTrace(TAG, e)
        }
    }

    /**
     * Reports code 20 on success or 21 on a caught error. A ClassCastException from a non-success
     * response is not caught here and fails the whole run through runSync.
     */
    internal suspend fun downloadAndStoreMessages(hash: String) {
        var result: Int
        try {
            // Derives a fresh token the same way doWork does, rather than reusing htaccessBase64.
            val token =
                htaccessHeaderUseCase.getBase64Token(
                    BackendManager.getActiveBackend().protocol,
                    BackendManager.getActiveBackend().port?.get() ?: 443,
                    BackendManager.getActiveBackend().host,
                ).second

            val response = messagesRequestHandler.fetchMessages(MessagesRequest(token)) as ApiResult.Success
            val messagesResponse = response.data
            messagesRepository.replaceAndUpsertDto(messagesResponse.messages)
            // The hash is stored only after the messages are saved, so a failure leaves the old
            // hash and forces a retry.
            sharedPrefs.putStringPreference(MobileShopPrefKey.MESSAGES_HASH, hash)
            result = RESULT_MESSAGE_DOWNLOAD_SUCCESSFUL
        } catch (e: HttpResponseStatusException) {
            LogCat.stackTrace(TAG, e)
            result = RESULT_MESSAGE_DOWNLOAD_FAILED
        } catch (e: InvalidSignatureException) {
            LogCat.stackTrace(TAG, e)
            result = RESULT_MESSAGE_DOWNLOAD_FAILED
        } catch (e: IOException) {
            LogCat.stackTrace(TAG, e)
            result = RESULT_MESSAGE_DOWNLOAD_FAILED
        } catch (e: AuthRequiredException) {
            LogCat.stackTrace(TAG, e)
            result = RESULT_MESSAGE_DOWNLOAD_FAILED
        }
        setProgress(workDataOf(KEY_PROGRESS to result))
    }

    /**
     * Products, the category tree and optionally the personal top sellers are written first. The
     * hash is stored last so that it marks a complete store.
     */
    private suspend fun storeProducts(root: ProductsResponse, hash: String) {
        productRepository.replaceAllDto(root.products)
        storeCategoriesTree(root)
        if (BackendManager.getActiveBackend().hasFeaturePersonalTopseller()) {
            TicketStorageHelper.calculatePersonalTopSeller(applicationContext)
        }
        sharedPrefs.putStringPreference(MobileShopPrefKey.PRODUCT_HASH, hash)
    }

    private fun storeCategoriesTree(productsResponse: ProductsResponse) {
        // The category tree is kept as a single JSON string in preferences, serialized with the
        // shared JsonConfig instance.
        val categoriesJson = JsonConfig.json.encodeToString(productsResponse.categories)
        sharedPrefs.putStringPreference(MobileShopPrefKey.CATEGORIES_TREE, categoriesJson)
    }

    /**
     * Any mismatch counts as an update, whether the stored hash is older or not. There is no
     * ordering between hashes.
     */
    internal fun isProductPresetUpdateRequired(hash: String): Boolean {
        val productPresetsHash = sharedPrefs.getStringPreference(MobileShopPrefKey.PRODUCT_PRESETS_HASH, "")
        return productPresetsHash != hash
    }

    internal fun isProductUpdateRequired(hash: String): Boolean {
        val productHash = sharedPrefs.getStringPreference(MobileShopPrefKey.PRODUCT_HASH, "")
        return productHash != hash
    }

    companion object {
        /**
         * The literal "WorkerProgress" written in runSync is the same string, so observers can
         * read any of the four codes below under this key.
         */
        const val KEY_PROGRESS: String = "WorkerProgress"
        const val RESULT_MESSAGE_DOWNLOAD_SUCCESSFUL: Int = 20
        const val RESULT_MESSAGE_DOWNLOAD_FAILED: Int = 21
        const val RESULT_MESSAGE_DOWNLOAD_NO_CHANGES: Int = 22
        const val RESULT_RESOURCE_SERVICE_STARTED: Int = 23
        /**
         * Used both as the log tag and as the tag on the work request.
         */
        const val TAG: String = "de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker"
        private const val FORCE_COMPLETE_REFRESH: String = "force_complete_refresh"
        /**
         * 60 × 1000 × 20 = 1,200,000 ms, which is 20 minutes.
         */
        const val CACHE_TIME_MS: Long = 60 * 1000 * 20
        const val KEY_RESOURCE_SERVICE_UUID: String = "ResourceServiceUUID"
        const val HTTP_RESPONSE_STATUS: String = "http_response_status"

        /**
         * Uses the class name as the unique work name, the same name scheduleWork enqueues under.
         */
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(ManifestSyncWorker::class.java.name)
        }

        /**
         * get() blocks the calling thread until WorkManager answers. Only RUNNING counts, so work
         * that is merely enqueued yields false.
         */
        fun isRunning(context: Context): Boolean =
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(ManifestSyncWorker::class.java.name).get().any { it.state == WorkInfo.State.RUNNING }

        /**
         * Returns the built request when a sync is started, or null when the cached sync is still
         * considered fresh.
         */
        fun scheduleWork(context: Context, forceCompleteRefresh: Boolean, appLanguage: String): WorkRequest? {

            // make sure stored data is not out of date before starting sync worker
            ServiceUtils.clearDataIfNecessary(context, appLanguage)

            // start the sync only if
            // - we need a complete refresh
            // - the last sync date is invalid or more than CACHE_TIME_MS ago
            val shouldStart = forceCompleteRefresh || run {
                // For example, with a last sync at 1,000,000 and now at 1,500,000, the time is
                // within 1,000,000 + 1,200,000, so nothing starts. At 2,300,000 it starts. A last
                // date above now, for example after a reboot resets elapsedRealtime, or a negative
                // date also starts it.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val lastManifestSyncDate = ServiceUtils.getLastManifestSyncDate(context)
                !(lastManifestSyncDate <= elapsedRealtime && lastManifestSyncDate >= 0L &&
                        elapsedRealtime <= lastManifestSyncDate + CACHE_TIME_MS)
            }

            if (shouldStart) {
                val workManager = WorkManager.getInstance(context)
                // The force flag reaches runSync through inputData.
                val workData = workDataOf(FORCE_COMPLETE_REFRESH to forceCompleteRefresh)

                val syncWorker = OneTimeWorkRequest.Builder(ManifestSyncWorker::class.java)
                        .setInputData(workData)
                        .addTag(TAG)
                        .build()

                // With KEEP, a sync that is already pending or running wins and this request is
                // dropped. It is still returned, so its id may match no work that actually runs.
                workManager.enqueueUniqueWork(
                        ManifestSyncWorker::class.java.name, ExistingWorkPolicy.KEEP,
                        syncWorker
                )

                return syncWorker
            }
            return null
        }
    }
}

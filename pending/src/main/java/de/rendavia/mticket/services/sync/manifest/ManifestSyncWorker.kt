package de.rendavia.mticket.services.sync.manifest

import android.content.Context
import android.os.SystemClock

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.exception.HttpResponseStatusException
import de.rendavia.mticket.request.BaseHttpResponse
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.services.resources.ResourceWorker
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey

import haf.ApiResult
import haf.Htaccess
import haf.ManifestData
import haf.ServerResponseException

/**
 * Syncs the manifest and then brings messages, products, presets and resources up to date,
 * reporting progress and any error through WorkManager data.
 */
class ManifestSyncWorker(appContext: Context, params: WorkerParameters) :
        CoroutineWorker(appContext, params) {
    @Suppress("TooGenericExceptionCaught")
    override suspend fun doWork(): Result {
        val dataBuilder: Data.Builder
        System.currentTimeMillis()
        val backend: Backend = BackendManager.getActiveBackend()
        try {
            val manifestData: ManifestData
            if (mobileShopSession.isCurrentAuthTypeRegistered &&
                    mobileShopSession.isDynamicContentRequired) {
                // A result that is not ApiResult.Success fails the cast, and the Throwable branch
                // turns it into a failure result.
                manifestData = (manifestRequestHandler.fetchManifest() as ApiResult.Success).data
            } else {
                val htaccess = Htaccess(htaccessBase64)
                manifestData = (manifestRequestHandler.fetchManifestWithHtaccess(htaccess) as ApiResult.Success).data
            }

            storeManifest(manifestData)

            val forceFullUpdate: Boolean = inputData.getBoolean("force_complete_refresh", false)
            val messageDataHash = manifestData.messagesHash
            if (messageDataHash == null) {
                // no messages hash in the manifest: drop all stored messages
                messagesRepository.deleteAll()
            } else {
                val currentMessageDataHash = sharedPrefs.getStringPreference(MobileShopPrefKey.MESSAGES_HASH, "")
                // Messages are downloaded again only when forced or when the stored hash differs
                // from the manifest's hash.
                if (!forceFullUpdate && currentMessageDataHash == messageDataHash) {
                    val dataBuilder2: Data.Builder = Data.Builder()
                    dataBuilder2.put("WorkerProgress", 22)
                    setProgress(dataBuilder2.build())
                } else {
                    downloadAndStoreMessages(messageDataHash)
                }
            }

            manifestData.productsHash?.let {
                if (forceFullUpdate || isProductUpdateRequired(it)) {
                    downloadProducts(it)
                }
            }

            // Runs after the product download so that favorites pointing at products that no
            // longer exist are removed.
            favoriteRepository.deleteFavoritesNotMatchingAProduct()

            manifestData.productPresetsHash?.let {
                if (forceFullUpdate || isProductPresetUpdateRequired(it)) {
                    downloadProductPresets(it)
                }
            }

            // The resource work's id is published with progress 23 so that observers can follow
            // it.
            val uuid = ResourceWorker.scheduleWork(
                applicationContext,
                manifestData
            )

            val dataBuilder3: Data.Builder = Data.Builder()
            dataBuilder3.put("WorkerProgress", 23)
            dataBuilder3.put("ResourceServiceUUID", uuid.toString())
            setProgress(dataBuilder3.build())

            val versionTicketEOS = backend.mobileServiceAPIVersion
            val storedVersionTicketEOS = sharedPrefs.getStringPreference(MobileShopPrefKey.TICKEOS_VERSION, null)
            // The version date changes only with the version, so it records when the current API
            // version was first seen.
            if (versionTicketEOS != storedVersionTicketEOS) {
                sharedPrefs.putStringPreference(MobileShopPrefKey.TICKEOS_VERSION, backend.mobileServiceAPIVersion)
                sharedPrefs.putLongPreference(MobileShopPrefKey.TICKEOS_VERSION_DATE, networkTimeUtils.networkTime)
            }
            // elapsedRealtime counts from boot, so this value can only be compared within the same
            // boot.
            sharedPrefs.putLongPreference(MobileShopPrefKey.LAST_MANIFEST_SYNC, SystemClock.elapsedRealtime())

            customerStorageRepository.syncStorage()

            return Result.success()
        } catch (e: HttpResponseStatusException) {
            dataBuilder = Data.Builder()
            val httpResponseStatus = e.httpResponseStatus
            if (httpResponseStatus != null) {
                val responseJson: String = HttpResponseStatus.toJson(httpResponseStatus)
                dataBuilder.put("http_response_status", responseJson)
            } else {
                // -1 marks an error that carried no HTTP status.
                dataBuilder.put("http_response_status", HttpResponseStatus.toJson(HttpResponseStatus(-1)))
            }
            return Result.failure(dataBuilder.build())
        } catch (e: ServerResponseException) {
            val httpResponseStatus = HttpResponseStatus(e.responseCode)
            httpResponseStatus.serverMessage = e.payload.message
            val dataBuilder4: Data.Builder = Data.Builder()
            dataBuilder4.put("http_response_status", HttpResponseStatus.toJson(httpResponseStatus))
            return Result.failure(dataBuilder4.build())
        } catch (e: Throwable) {
            dataBuilder = Data.Builder()
            val httpResponseJson: String = HttpResponseStatus.toJson(BaseHttpResponse(e).httpResponseStatus)
            dataBuilder.put("http_response_status", httpResponseJson)
            return Result.failure(dataBuilder.build())
        }
    }
}

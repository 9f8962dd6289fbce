/*
 * Switches the app to a given backend and rebuilds the network configuration for it. When the new
 * backend's key differs from the active one, it cancels the sync workers and wipes the
 * backend-bound preferences, repositories, cart context and singleton accessors. It then persists
 * and reloads the backend and pushes a fresh NetworkConfig built from it. The config is rebuilt
 * even when the key is unchanged, so passing the current backend only refreshes connection
 * settings. The result tells callers whether local data was cleared.
 */
package de.rendavia.mticket.helper

import android.content.Context

import de.rendavia.mticket.FeatureChecker
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.common.LogMessageRepository
import de.rendavia.mticket.customtabs.CustomtabsAccessor
import de.rendavia.mticket.debug.DebugBackendAccessor
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.fragment.location.LocationRepository
import de.rendavia.mticket.googlepay.GooglePayAccessor
import de.rendavia.mticket.magnes.MagnesAccessor
import de.rendavia.mticket.matomo.MatomoAccessor
import de.rendavia.mticket.messages.MessageRepository
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.services.resources.ResourceRepository
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import de.rendavia.mticket.xixo.XiXoAccessor

import haf.NetworkComponent
import haf.NetworkConfig

class BackendChangeUseCaseImpl(
    private val context: Context,
    private val locationRepository: LocationRepository,
    private val messageRepository: MessageRepository,
    private val favoriteRepository: FavoriteRepository,
    private val productRepository: ProductRepository,
    private val ticketMetaRepository: TicketMetaRepository,
    private val logMessageRepository: LogMessageRepository,
    private val resourceRepository: ResourceRepository,
    private val networkComponent: NetworkComponent,
    private val mobileShopSession: MobileShopSession,
    private val cartContextStorage: CartContextStorage
) {
    suspend fun changeBackend(backend: Backend): BackendChangeResult {
        // Backends are compared by key only, so a backend with a changed host but the same key
        // counts as unchanged and keeps all local data.
        val isBackendChanged = BackendManager.getActiveBackend().key != backend.key
        if (isBackendChanged) {
            SharedPrefs.removeValue(context, MobileShopPrefKey.SELECTED_PRODUCT_CATEGORY_ID)
            // The background sync workers are cancelled before any stored data is deleted, so the
            // cleanup below does not run alongside them.
            ManifestSyncWorker.cancel(context)
            TicketSyncWorker.cancel(context)
            TicketDownloadWorker.cancel(context)
            productRepository.deleteAll()
            SharedPrefs.removeValue(context, MobileShopPrefKey.LAST_MANIFEST_SYNC)
            SharedPrefs.removeValue(context, MobileShopPrefKey.PRODUCT_HASH)
            SharedPrefs.removeValue(context, MobileShopPrefKey.PRODUCT_PRESETS_HASH)
            SharedPrefs.removeValue(context, MobileShopPrefKey.CATEGORIES_TREE)
            messageRepository.deleteAll()
            SharedPrefs.removeValue(context, MobileShopPrefKey.MESSAGES_HASH)
            cartContextStorage.clearCartContext()
            locationRepository.deleteAll()
            ticketMetaRepository.deleteAll()
            favoriteRepository.deleteAll()
            resourceRepository.deleteAll()
            logMessageRepository.deleteAll()
            DebugBackendAccessor.getInstance().deletePersistentData(context)
            GooglePayAccessor.clearGpayAccessor()
            CustomtabsAccessor.clearCustomtabsInstance()
            MagnesAccessor.clearMagnesAccessor()
            MatomoAccessor.clearMatomoAccessor()
            XiXoAccessor.clear()
            FeatureChecker.clearCache()
        }
        // The backend is saved and then loaded because the getActiveBackend calls below read the
        // loaded active backend, not the parameter.
        BackendManager.saveActiveBackend(context, backend)
        BackendManager.loadActiveBackend(context)
        val config = NetworkConfig(
            BackendManager.getActiveBackend().host,
            BackendManager.getActiveBackend().port?.get() ?: 443,
            BackendManager.getActiveBackend().getUserAgentConfiguration(context),
            BackendManager.getActiveBackend().getDeviceIdentifier(context),
            BackendManager.getActiveBackend().apiKey ?: "",
            mobileShopSession.authorization.map { authorization -> authorization.toDto() },
            BackendManager.getActiveBackend().protocol
        )
        networkComponent.configHolder.updateConfig(config)
        // SUCCESS means data was wiped for a new backend; NOTHING means only the network config
        // was refreshed.
        return if (isBackendChanged) BackendChangeResult.SUCCESS else BackendChangeResult.NOTHING
    }

    sealed class BackendChangeResult {
        object SUCCESS : BackendChangeResult()
        object NOTHING : BackendChangeResult()
    }
}

/*
 * Builds a map configuration from JSON raw resources and serves it through the MapConfiguration
 * getters. Construction first clears and refills shared default registries of modes, layers,
 * location groups, products, services and boxes. It then takes the entry named by the key from the
 * first config file that has one, and throws MissingConfigException if none does. Server map
 * configs then rename, reshape or remove modes and overlays, invalid modes are dropped, and server
 * product filters can replace the mobility quick selections and live-map products. The persistence
 * version code is the hash of the selected data taken before any of these changes.
 */
package haf

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import de.talnolor.app.MainConfig
import de.talnolor.data.MapConfig
import de.talnolor.data.MapConfigs
import de.talnolor.data.MapLayer
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.MapMode
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ByteArrayTools
import kotlinx.serialization.json.Json
import java.io.InputStreamReader
import java.util.Scanner
import talnolor.FilterDefaults
import talnolor.JsonHolder
import talnolor.MapHciMapping

/**
 * configFileIds are searched in order. Server overrides run only when configs and overrides are
 * both non-null, and serverProducts feeds the product filter step.
 */
class TalnolorMapConfiguration(
    context: Context,
    @JvmField val key: String,
    configFileIds: List<Int>,
    configs: MapConfigs?,
    overrides: MapHciMapping?,
    serverProducts: List<ProductFilter>
) : MapConfiguration {


    /**
     * Set in init from the hash code of the parsed configuration, so a stored code matches only
     * while the parsed data hashes the same.
     */
    @JvmField
    var persistenceVersionCode: String = "UNKNOWN"

    /**
     * Assigned once in init; the mode removal and filter steps later write into it, so the getters
     * return the adjusted values.
     */
    @JvmField
    val config: MapConfigData

    override fun getName(): String? {
        return config.name
    }

    override fun getKey(): String {
        return key
    }

    override fun getPersistenceVersionCode(): String {
        return persistenceVersionCode
    }

    override fun isCompatibleVersion(persistenceVersionCode: String): Boolean {
        return this.persistenceVersionCode == persistenceVersionCode
    }

    override fun getReachability(): Reachability? {
        return config.reachability
    }




    /**
     * Tries requestedId first, then config.defaultModeId, then the first mode. For example, an
     * unknown requestedId with a null defaultModeId gives modes[0]. With an empty list the !!
     * throws NullPointerException.
     */
    override fun getDefaultMapMode(requestedId: String?): MapMode {
        val modes = config.mapModes
        var mode: MapMode? = findMode(requestedId, modes)
        if (mode == null) {
            mode = findMode(config.defaultModeId, modes)
        }

        if (mode == null && modes.isNotEmpty()) {
            mode = modes[0]
        }
        return mode!!
    }

    override fun getMapModes(): MutableList<MapMode> {
        return config.mapModes
    }

    override fun isRotationEnabled(): Boolean{
        return  config.rotation
    }

    override fun isTiltEnabled(): Boolean {
        return config.tilt
    }

    override fun isTripSearchEnabled(): Boolean {
        return config.tripSearch
    }
    override fun getShowFavorites(): Boolean {
        return config.showFavorites
    }

    override fun getShowTakeMeThere(): Boolean {
        return config.showTakeMeThere
    }


    override fun getWalkCircles(): WalkCircleConfig{
        return config.walkCircles
    }

    override fun getBoundingBox(): BoundingBox {
        return config.boundingBox
    }

    override fun getBoundingBoxMax(): BoundingBox {
        return config.boundingBoxMax
    }

    override fun getMobilityMapConfiguration(): MobilityMapConfiguration? {
        return config.mobility
    }

    override fun getLiveMapConfiguration(): LiveMapConfig? {
        return config.liveMap
    }

    override fun getNetworkLayer(): NetworkLayer? {
        return config.networkLayer
    }

    override fun isShowBoundingBoxEnabled(): Boolean {
        return config.showBoundingBox
    }

    override fun isShowListFlyoutEnabled(): Boolean {
        return config.showListFlyout
    }

    override fun isLocationSearchEnabled(): Boolean {
        return config.locationSearch
    }

    override fun isBookTaxiEnabled(): Boolean {
        return config.bookTaxi
    }

    override fun isExternalProductFilterEnabled(): Boolean {
        return config.externalProductFilter
    }

    override fun isSettingsScreenEnabled(): Boolean {
        return config.settingsScreen
    }

    override fun isInitialZoomCurrentPositionEnabled(): Boolean {
        return config.initialZoomCurrentPosition
    }

    override fun isCurrentPositionEnabled(): Boolean {
        return config.currentPosition
    }

    override fun isLongClickEnabled(): Boolean {
        return config.longClick
    }

    override fun isQuickWalkButtonEnabled(): Boolean {
        return config.quickWalkButton
    }

    override fun isQrCodeEnabled(): Boolean {
        return config.qrCode
    }

    override fun isMaterialSwitcherEnabled(): Boolean {
        return config.materialSwitcher
    }

    override fun getSaveSettingsPersistent(): Boolean {
        return config.saveSettingsPersistent
    }


    companion object {
        @JvmStatic
        fun findMode(id: String?, modes: List<MapMode>): MapMode? {
            if (id != null) for (mode in modes) if (id == mode.id) return mode
            return null
        }

        // Reads a raw resource with shared map definitions into the default registries
        @JvmStatic
        @SuppressLint("DiscouragedApi")
        fun loadCommon(context: Context, assetNameString: String?) {
            // A null or empty resource name does nothing.
            if (assetNameString.isNullOrEmpty()) return

            val resources: Resources = context.resources
            // getIdentifier returns 0 when no raw resource has that name, so a missing optional
            // file is skipped without error.
            val rawId = resources.getIdentifier(assetNameString, "raw", context.getPackageName())
            if (rawId == 0) return
            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // stream as one string; an empty resource yields "".
            val common = InputStreamReader(resources.openRawResource(rawId)).use { isr ->
                Scanner(
                    isr
                ).useDelimiter("\\A").let { if (it.hasNext()) it.next() else "" }.let {
                    Json.Default.decodeFromString(
                        MapConfigFileCommon.serializer(), it
                    )
                }
            }
            // Entries with empty ids are skipped. A later entry or later file with the same id
            // replaces the earlier one, which is how the base, common and flavor files layer over
            // each other.
            for (mode: MapMode in common.modes) {
                if (mode.id.isNotEmpty()) MapModeRegistry.defaults[mode.id] = mode
            }
            for (overlay:  NetworkLayerRef in common.overlays) {
                if (overlay.id.isNotEmpty()) NetworkLayerRegistry.defaults[overlay.id] = overlay
            }
            for (group:  LocationGroup in common.locationGroups) {
                if (group.id.isNotEmpty()) LocationGroupRegistry.defaults[group.id] = group
                // Products inside groups go into the same product registry, keyed by arg. The
                // top-level products loop runs after this one, so a top-level product wins over a
                // group product with the same arg in one file.
                for (product:  LocationProduct in group.products) {
                    if (product.arg.isNotEmpty()) LocationProductRegistry.defaults[product.arg] = product
                }
            }
            for (product:  LocationProduct in common.products) {
                if (product.arg.isNotEmpty()) LocationProductRegistry.defaults[product.arg] = product
            }
            for (service:  Service in common.services) {
                if (service.id.isNotEmpty()) ServiceRegistry.defaults[service.id] = service
            }
            // A box id may be null, so null ids are also skipped.
            for (box:  BoundingBox in common.boxes) {
                val id = box.id
                if (!id.isNullOrEmpty()) BoundingBoxRegistry.defaults[id] = box
            }
        }
    }
    /**
     * The registries are shared defaults, so each new instance clears them before refilling;
     * entries from an earlier instance do not survive.
     */
    init {
        MapModeRegistry.defaults.clear()
        NetworkLayerRegistry.defaults.clear()
        LocationGroupRegistry.defaults.clear()
        LocationProductRegistry.defaults.clear()
        ServiceRegistry.defaults.clear()
        BoundingBoxRegistry.defaults.clear()


        // init registries
        loadCommon(context, "haf_map_common_base")
        // Load order is base, common, each flavor, and then, when there are two or more flavors, a
        // resource named from all flavors joined with "_". A later file overrides an earlier one
        // for the same id.
        loadCommon(context, "haf_map_common")
        val flavors: Array<String> = AppUtils.getFlavors()
        for (flavor:  String in flavors) loadCommon(context, "haf_map_common_$flavor")
        if (flavors.size > 1) loadCommon(
            context,
            "haf_map_common_" + ByteArrayTools.toString(flavors, "_")
        )

        // find the selected map configuration
        var selected: MapConfigData? = null
        // Each file is parsed with the lenient Json. The first file that has an entry named key
        // wins, and no later file is read.
        for (configFileId: Int in configFileIds) {
            InputStreamReader(context.resources.openRawResource(configFileId)).use { isr ->
                val file = Scanner(
                    isr
                ).useDelimiter("\\A").let { if (it.hasNext()) it.next() else "" }.let {
                    JsonHolder.lenientJson.decodeFromString(
                        MapConfigFile.serializer(), it
                    )
                }
                selected = file.configs.firstOrNull { key == it?.name }
            }
            if (selected != null) break
        }
        if (selected == null) {
            throw MissingConfigException(key)
        }
        config = selected!!
        // Taken before the server overrides and mode validation, so these changes do not alter the
        // version code.
        persistenceVersionCode = config.hashCode().toString()

        // apply server overrides
        val resolver = MapConfigResolver(config, key)
        // All server-driven modes and products get this same retina URL value.
        val retinaUrls = NoRetinaUrls
        // Only the config names that overrides lists for the resolver's key are used; a name that
        // findByTag cannot resolve is skipped. Later names apply on top of earlier ones.
        if (configs != null && overrides != null) {
            overrides.configNames?.get(resolver.key)?.let { names ->
                for (name:  String  in names) {
                    val serverConfig: MapConfig = configs.findByTag(name) ?: continue

                    // overwrite mode-specific settings
                    val iter = resolver.data.mapModes.listIterator(resolver.data.mapModes.size)
                    while (iter.hasPrevious()) {
                        val mode: MapMode = iter.previous()
                        // The override table is checked first. Otherwise system map modes map to
                        // "NATIVE", satellite modes map to "NATIVE_SATELLITE", and any other mode
                        // keeps its own id.
                        val modeId: String =
                            overrides.mapModes[mode.id] ?: if (mode.systemModeMap) "NATIVE" else (if (mode.systemModeSatellite) "NATIVE_SATELLITE" else mode.id)
                        val layer: MapLayer? = serverConfig.findBaseLayer(modeId)
                        if (layer == null) {
                            // remove if there can be an alternative
                            if (resolver.data.mapModes.size > 1) iter.remove()
                        } else {
                            mode.name = layer.label
                            mode.notice = layer.notice
                            // The existing noticeKey is kept only when the server layer supplies a
                            // notice.
                            mode.noticeKey = if (layer.notice == null) null else mode.noticeKey
                            mode.minZoomlevel = layer.minZoomLevel
                            mode.maxZoomlevel = layer.maxZoomLevel
                            mode.boundingBox = layer.initialBoundingBox?.let { BoundingBoxUtils.fromRect(it) }
                            mode.boundingBoxMax = layer.maxBoundingBox?.let { BoundingBoxUtils.fromRect(it) }
                            mode.alpha = layer.alpha
                            // System modes keep their own hosts and URLs; only tile modes take the
                            // server's hosts and URLs.
                            if (!mode.systemModeMap && !mode.systemModeSatellite) {
                                mode.hosts = layer.hosts
                                mode.urls = ListsHelper.toUrls(layer.url)
                                mode.retinaUrls = retinaUrls
                            }
                            // Because the walk goes backward, the earliest listed mode with
                            // showInitially sets the default last and wins within one server
                            // config.
                            if (layer.showInitially) resolver.data.defaultModeId = mode.id
                        }
                    }
                    // A quick selection whose overlay the server lacks loses its layerRef.
                    // Otherwise the layer data is applied and the selection's enabled state
                    // follows showInitially.
                    resolver.data.mobility?.let { mobility: MobilityMapConfiguration ->
                        for (group: QuickSelectionGroupHolder in mobility.groups) {
                            for (selection: QuickSelection in group.quickSelections) {
                                val ref: NetworkLayerRef? = selection.layerRef
                                if (ref != null) {
                                    val overlayId: String = overrides.overlays[ref.id] ?: ref.id
                                    val layer: MapLayer? = serverConfig.findOverlay(overlayId)
                                    if (layer == null)
                                        selection.layerRef = null
                                    else {
                                        MapConfigResolver.applyLayer(ref, layer)
                                        selection.isQuickSelectionEnabled = layer.showInitially
                                    }
                                }
                            }
                        }
                    }
                    // The network layer is dropped entirely when the server has no matching
                    // overlay.
                    resolver.data.networkLayer?.let { layer ->
                        val overlayId: String = overrides.overlays[layer.id] ?: layer.id
                        val overlayLayer: MapLayer? = serverConfig.findOverlay(overlayId)
                        if (overlayLayer == null)
                            resolver.data.networkLayer = null
                        else {
                            MapConfigResolver.applyLayer(layer, overlayLayer)
                            layer.isEnabled = overlayLayer.showInitially
                        }
                    }
                }
            }
        }

        // remove the invalid map modes
        config.mapModes.removeAll { mode ->
            if (ModeValidator.instance == null) ModeValidator.instance = ModeValidator()
            // The validator is created on first use and reused. A mode is removed when it is not
            // valid for the validator's type name.
            !mode.isValid(ModeValidator.instance!!.type.name)
        }

        val settings = MainConfig.instance
        // The server product filter is on unless the setting is explicitly false.
        if (settings.getBoolean("PRODUCTS_USE_SERVER_FILTER", true)) {
            // apply product from server
            val config = config

            config.mobility?.let { mapConfiguration ->
                FilterDefaults.findFilter(
                    serverProducts,
                    FilterDefaults.FilterKeys.MAP_LOCATIONS
                )
                    ?.let { filter: ProductFilter ->
                        val hasDefaultGroup =
                            mapConfiguration.groups.any { holder: QuickSelectionGroupHolder? -> holder!!.isDefault }
                        var modifiedConfig = mapConfiguration
                        if (hasDefaultGroup) {
                            // Each filter option becomes a quick selection whose product key is
                            // "{filterId_optionId}". For example, filter "f" with option "bus"
                            // gives "{f_bus}". A missing option priority falls back to 14.
                            val selections: List<QuickSelection> =
                                filter.options
                                    .map<ProductFilterOption?, QuickSelection> { option: ProductFilterOption? ->
                                        QuickSelection(
                                            LocationProduct(
                                                null,
                                                null,
                                                option!!.name,
                                                option.icon?.id,
                                                option.productMask(),
                                                retinaUrls,
                                                null,
                                                "{" + filter.id + "_" + option.id + "}",
                                                null,
                                                option.priority ?: 14,
                                                option.color
                                            ),
                                            option.enabled,
                                            14
                                        )
                                    }
                            val localDefaultGroups: MutableList<QuickSelectionGroupHolder> =
                                mutableListOf()
                            // Default groups are copied with the server selections and isDefault
                            // cleared. Other groups are kept unchanged, and the group order stays
                            // the same.
                            for (group in mapConfiguration.groups) {
                                if (group.isDefault) {
                                    localDefaultGroups.add(
                                        group.copy(
                                            quickSelections = selections, isDefault = false
                                        )
                                    )
                                } else localDefaultGroups.add(group)
                            }
                            // Appends one extra location group keyed "{filterId}" that holds all
                            // the server products.
                            val groups: List<LocationGroup> =
                                mapConfiguration.locationGroups.plus(
                                    LocationGroup(
                                        null, selections.mapNotNull { quickSelection -> quickSelection?.product },
                                        "{${filter.id}}", false
                                    )
                                )
                            modifiedConfig = mapConfiguration.copy(
                                locationGroups = groups,
                                groups = localDefaultGroups
                            )
                        }
                        // Without a default group, modifiedConfig is still the original, so
                        // nothing changes.
                        config.mobility = modifiedConfig
                    }
            }

            config.liveMap?.let { liveMap: LiveMapConfig ->
                FilterDefaults.findFilter(
                    serverProducts,
                    FilterDefaults.FilterKeys.MAP_LIVE_JOURNEYS
                )
                    ?.let { filter: ProductFilter ->
                        var modifiedConfig = liveMap
                        // Live products are replaced only when the live map opts in. Each one is
                        // keyed "{filterId_optionId}", its priority defaults to 14, and its
                        // enabled state comes from the option.
                        if (liveMap.useServerProducts) {
                            modifiedConfig = liveMap.copy(
                                products =
                                filter.options
                                    .map { option: ProductFilterOption ->
                                        LiveProduct(
                                            "{" + filter.id + "_" + option.id + "}",
                                            null,
                                            option.name,
                                            option.productMask(),
                                            option.priority ?: 14,
                                            option.enabled,
                                            null,
                                            option.icon?.id,
                                            false,
                                            null,
                                            false,
                                            null,
                                            false
                                        )
                                    }
                            )
                        }
                        // When no live-journeys filter is found, this block is skipped and liveMap
                        // stays as read.
                        config.liveMap = modifiedConfig
                    }
            }
        }
    }
}

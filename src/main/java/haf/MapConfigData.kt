package haf

import de.talnolor.maps.pojo.MapMode
import kotlinx.serialization.Serializable

/**
 * One map setup of the map config files, by [name]: its base maps, what it offers (mobility map,
 * live map, network layer, booking...) and the area it starts on and may not leave.
 */
@Serializable
class MapConfigData(
    val name: String? = null,
    val reachability: Reachability? = null,
    val mapModes: MutableList<@Serializable(with = MapModeReference::class) MapMode> = ArrayList(),
    var defaultModeId: String? = null,
    val rotation: Boolean = false,
    val tilt: Boolean = false,
    val tripSearch: Boolean = false,
    val showFavorites: Boolean = false,
    val showTakeMeThere: Boolean = false,
    val walkCircles: WalkCircleConfig = WalkCircleConfig(),
    val boundingBox: BoundingBox,
    val boundingBoxMax: BoundingBox,
    var mobility: MobilityMapConfiguration? = null,
    var liveMap: LiveMapConfig? = null,
    var networkLayer: NetworkLayer? = null,
    val showBoundingBox: Boolean = false,
    val showListFlyout: Boolean = false,
    val locationSearch: Boolean = false,
    val bookTaxi: Boolean = false,
    val externalProductFilter: Boolean = false,
    val settingsScreen: Boolean = false,
    val initialZoomCurrentPosition: Boolean = false,
    val currentPosition: Boolean = true,
    val longClick: Boolean = false,
    val quickWalkButton: Boolean = false,
    val qrCode: Boolean = false,
    val materialSwitcher: Boolean = false,
    val saveSettingsPersistent: Boolean = false,
)

/** A map config file: its map setups. */
@Serializable
class MapConfigFile(val configs: List<MapConfigData?> = emptyList())

/** A file of shared definitions that the map setups name by id. */
@Serializable
class MapConfigFileCommon(
    val modes: List<MapMode> = emptyList(),
    val overlays: List<NetworkLayerRef> = emptyList(),
    val locationGroups: List<LocationGroup> = emptyList(),
    val products: List<LocationProduct> = emptyList(),
    val services: List<Service> = emptyList(),
    val boxes: List<BoundingBox> = emptyList(),
)

/** No map setup of the given name in the config files. */
class MissingConfigException(key: String) : Exception("No map configuration $key")

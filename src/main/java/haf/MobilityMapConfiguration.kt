package haf

import kotlinx.serialization.Serializable
import talnolor.ProductFlags

/**
 * The mobility map of a map setup: its groups of quick selections (what the user switches on and
 * off) and the location groups its products belong to.
 */
@Serializable
data class MobilityMapConfiguration(
    val enabled: Boolean = true,
    val groups: List<QuickSelectionGroupHolder> = emptyList(),
    val locationGroups: List<@Serializable(with = LocationGroupReference::class) LocationGroup> = emptyList(),
)

/** A group of quick selections; a default group takes the server's product filter when there is one. */
@Serializable
data class QuickSelectionGroupHolder(
    val id: String? = null,
    val name: String? = null,
    val quickSelections: List<QuickSelection> = emptyList(),
    val isDefault: Boolean = false,
    val alwaysShown: Boolean = false,
)

/** A product the map can show, switched on at first or not, from a zoom level on, drawn as its layer if it has one. */
@Serializable
class QuickSelection(
    @Serializable(with = LocationProductReference::class) val product: LocationProduct,
    var isQuickSelectionEnabled: Boolean = false,
    val minZoomlevel: Int = 14,
    @Serializable(with = NetworkLayerReference::class) var layerRef: NetworkLayerRef? = null,
)

/** Locations of one kind the map can show: stops of [productMask], or points of interest of [attribute]. */
@Serializable
data class LocationProduct(
    val id: String? = null,
    val group: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val productMask: ProductFlags? = null,
    val retinaUrls: List<String> = emptyList(),
    val iconUrl: String? = null,
    val arg: String = "",
    val attribute: String? = null,
    val priority: Int = 14,
    val color: Int? = null,
)

/** A group of location products, by id. */
@Serializable
data class LocationGroup(
    val name: String? = null,
    val products: List<@Serializable(with = LocationProductReference::class) LocationProduct> = emptyList(),
    val id: String = "",
    val isDefault: Boolean = false,
)

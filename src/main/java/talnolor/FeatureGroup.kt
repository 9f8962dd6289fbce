package talnolor

import haf.LocationProduct
import haf.MobilityMapConfiguration

/**
 * A group of things the mobility map can show (its quick selections); [selected] or [alwaysShown]
 * groups show their enabled items.
 */
data class FeatureGroup(
    val id: String?,
    val name: String?,
    val items: List<FeatureItem>,
    val selected: Boolean = true,
    val alwaysShown: Boolean = false,
) {
    fun isActive(item: FeatureItem): Boolean = item.enabled && item in items
}

/** A thing the mobility map can show: locations of a product, drawn as its [layer] if it has one, from [minZoomlevel] on. */
data class FeatureItem(
    val product: LocationProduct?,
    val layer: MapLayer?,
    val enabled: Boolean,
    val minZoomlevel: Int = 0,
)

object FeatureListUpdater {
    /** The groups with the given item switched on or off. */
    @JvmStatic
    fun setEnabled(groups: List<FeatureGroup>, item: FeatureItem?, enabled: Boolean): List<FeatureGroup> =
        if (item == null) groups else groups.map { group ->
            group.copy(items = group.items.map { if (it == item) it.copy(enabled = enabled) else it })
        }
}

/** What the mobility map shows: its groups of things and its base map. */
data class MobilityMapState(val featureGroups: List<FeatureGroup>, val mapMode: de.talnolor.maps.pojo.MapMode?) {

    /** The item switched by the zoom level (product id "zoom"), if the map has one. */
    fun zoomFeature(): FeatureItem? = featureGroups.firstNotNullOfOrNull { group -> group.items.firstOrNull { it.product?.id == "zoom" } }

    companion object {
        fun of(mobility: MobilityMapConfiguration, mapMode: de.talnolor.maps.pojo.MapMode?) = MobilityMapState(
            mobility.groups.map { group ->
                FeatureGroup(
                    group.id, group.name,
                    group.quickSelections.map { FeatureItem(it.product, it.layerRef, it.isQuickSelectionEnabled, it.minZoomlevel) },
                    alwaysShown = group.alwaysShown,
                )
            },
            mapMode,
        )
    }
}

package haf

import kotlinx.serialization.Serializable
import talnolor.ProductFlags

/**
 * The live map of a map setup: the products whose running trains it shows, each with its marker
 * style; with [useServerProducts] the server's live map product filter replaces them.
 */
@Serializable
data class LiveMapConfig(
    val products: List<LiveProduct> = emptyList(),
    val useServerProducts: Boolean = false,
    val refreshSeconds: Int = 10,
    /** What the flyout of a tapped journey shows. */
    val flyout: talnolor.MapStationFilter? = null,
)

/** A product of the live map and how its trains' markers look. */
@Serializable
data class LiveProduct(
    val id: String = "",
    val productName: String? = null,
    val name: String? = null,
    val products: ProductFlags = ProductFlags.ALL,
    val priority: Int = 14,
    val enabled: Boolean = true,
    val realtimeIconName: String? = null,
    val iconName: String? = null,
    val generateIcon: Boolean = false,
    val color: Int? = null,
    val realtimeWarningEnabled: Boolean = false,
    val notice: String? = null,
    val hasRealtime: Boolean = false,
)

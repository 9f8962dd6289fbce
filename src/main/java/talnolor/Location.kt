/*
 * An immutable, serializable place record whose equality and hashing rely only on a derived
 * identity key, not on the generated data-class comparison. Coordinates, ids and every other field
 * are ignored by equals and hashCode. The nested Builder copies a source Location into mutable
 * fields, and build() assembles a new instance from them. cacheKey builds a separate
 * pipe-delimited key that does include the id and the coordinates, and it returns null when there
 * is nothing to locate by. Fields marked Transient stay out of serialized output and take their
 * defaults when read back.
 */
package talnolor

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name fixes the type name used in serialized form, so moving or renaming the Kotlin
 * class does not change it.
 */
@Serializable
@SerialName("de.talnolor.model.Location")
data class Location @JvmOverloads constructor(
    val name: String = "",
    val type: LocationType = LocationType.UNKNOWN,
    val geoPoint: GeoPoint? = null,
    val extId: String? = null,
    val provider: String? = null,
    val distance: Int? = null,
    val remoteId: String? = null,
    val isToRefine: Boolean = false,
    val icon: Icon2? = null,
    val productMask: ProductFlags = ProductFlags.NONE,
    val accuracyInMeters: Int? = null,
    val infoTexts: List<Product> = emptyList(),
    val interAppUrl: String? = null,
    val websiteURL: String? = null,
    val dataGrids: List<Facility> = emptyList(),
    val messages: List<Message> = emptyList(),
    @Contextual
    val mainMast: Location? = null,
    val isMapSelectable: Boolean = true,
    val tariff: LocationMeta? = null,
    val extCont: LocationAddress? = null,
    val description: String? = null,
    val contentStyle: LocationDetails? = null,
    val mapDisplayMode: LocationNote? = null,
    val mapMarkerContentStyleTemplateId: String? = null,
    val isFavorable: Boolean = true,
    val hasDetails: Boolean = false,
    val products: List<Platform> = emptyList(),
    val childLocations: List<@Contextual Location> = emptyList(),
    val floorInfo: LocationAttributes? = null,
    val serviceAreaQuery: String? = null,
    // not serialized
    @Transient
    val reserved: Any? = null,
    /** Handed in by another app (a geo: link). */
    @Transient
    val external: Boolean = false,
) : Connection2 {

    /**
     * Satisfies Connection2 by handing out the messages list unchanged.
     */
    override fun messageList() = messages

    /** Object.hashCode() */
    override fun hashCode(): Int {
        // Derived from identityKey, so it stays consistent with equals: two CURRENT_POS locations
        // at different geoPoints hash alike.
        return identityKey().hashCode()
    }

    // all current-position locations are equal; others compare by name, type and description
    fun identityKey(): String {
        // Plain string templating with no separator; a null description adds nothing, so only name
        // and type text remain.
        return if (type == LocationType.CURRENT_POS) "CUR_POS" else "$name$type${description ?: ""}";
    }

    /**
     * Overrides the data-class equals, so geoPoint, extId, messages and the other fields play no
     * part in comparison, including in sets and map keys.
     */
    override fun equals(other: Any?) =
        if (other is Location) other.identityKey() == identityKey() else false

    /** A place a search can use: a name with a position or an id to find it by. */
    val isValid: Boolean
        get() = name.isNotEmpty() && (geoPoint != null || extId != null)

    /**
     * Returns only the name, so a location with the default empty name prints as an empty string.
     */
    override fun toString(): String {
        return name
    }

    /**
     * With no argument it starts from a Location built entirely from constructor defaults.
     */
    class Builder(location: Location = Location()) {
        var name: String = location.name
        var type: LocationType = location.type
        var geoPoint: GeoPoint? = location.geoPoint
        var extId: String? = location.extId
        var provider: String? = location.provider
        var distance: Int? = location.distance
        var remoteId: String? = location.remoteId
        var isToRefine: Boolean = location.isToRefine
        var icon: Icon2? = location.icon
        var productMask: ProductFlags = location.productMask
        var accuracyInMeters: Int? = location.accuracyInMeters
        var infoTexts: List<Product> = location.infoTexts
        var interAppUrl: String? = location.interAppUrl
        var websiteURL: String? = location.websiteURL
        var dataGrids: List<Facility> = location.dataGrids
        var messages: List<Message> = location.messages
        var mainMast: Location? = location.mainMast
        var isMapSelectable: Boolean = location.isMapSelectable
        var tariff: LocationMeta? = location.tariff
        var extCont: LocationAddress? = location.extCont
        var description: String? = location.description
        var contentStyle: LocationDetails? = location.contentStyle
        var mapDisplayMode: LocationNote? = location.mapDisplayMode
        var mapMarkerContentStyleTemplateId: String? = location.mapMarkerContentStyleTemplateId
        var isFavorable: Boolean = location.isFavorable
        /**
         * Declared val, so it cannot be changed through the builder, and build() passes on the
         * source's value.
         */
        val hasDetails: Boolean = location.hasDetails
        var products: List<Platform> = location.products
        var childLocations: List<Location> = location.childLocations
        var floorInfo: LocationAttributes? = location.floorInfo
        var external: Boolean = location.external

        /**
         * All other fields take Location defaults.
         */
        constructor(name: String) : this(name, LocationType.UNKNOWN)
        /**
         * Wraps a fresh Location of that name and type, so the builder's fields start from those
         * values and defaults.
         */
        constructor(name: String, type: LocationType) : this(Location(name, type))

        /**
         * The reserved and serviceAreaQuery fields have no builder counterpart, so every built
         * location gets their defaults.
         */
        fun build() = Location(
            name = name,
            type = type,
            geoPoint = geoPoint,
            extId = extId,
            provider = provider,
            distance = distance,
            remoteId = remoteId,
            isToRefine = isToRefine,
            icon = icon,
            productMask = productMask,
            accuracyInMeters = accuracyInMeters,
            infoTexts = infoTexts,
            interAppUrl = interAppUrl,
            websiteURL = websiteURL,
            dataGrids = dataGrids,
            messages = messages,
            mainMast = mainMast,
            isMapSelectable = isMapSelectable,
            tariff = tariff,
            extCont = extCont,
            description = description,
            contentStyle = contentStyle,
            mapDisplayMode = mapDisplayMode,
            mapMarkerContentStyleTemplateId = mapMarkerContentStyleTemplateId,
            isFavorable = isFavorable,
            hasDetails = hasDetails,
            products = products,
            childLocations = childLocations,
            floorInfo = floorInfo,
            external = external
        )
    }

    /**
     * Returns null when the name is empty or when both extId and geoPoint are null. For name Park,
     * extId 42 and no point, the key is the type's text followed by |Park|42.
     */
    fun cacheKey(): String? {
        if (name.isEmpty())
            return null
        val point = geoPoint
        val id = extId
        if (id == null && point == null)
            return null

        // Unlike identityKey, this key is pipe-delimited and includes the id and the coordinates,
        // so two locations that are equal can still have different cache keys.
        var s = "$type|$name"
        if (id != null) s += "|$id"
        if (point != null) s += "|" + point.latitude + "," + point.longitude

        return s
    }

}

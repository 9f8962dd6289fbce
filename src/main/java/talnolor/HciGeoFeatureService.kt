/*
 * Queries the HCI backend for geo features and converts the responses either into Location points
 * or into MapGeometry shapes. Each response carries a common data block whose location, geometry
 * and remark tables are addressed by indices stored in the feature entries. The companion helpers
 * decode each referenced geometry from Base64-encoded JSON and pick a web view link from the
 * entry's tagged messages. A missing or differently typed result yields an empty list or null
 * rather than an error.
 */
package talnolor

import android.util.Base64

import de.talnolor.data.GeoRect
import de.talnolor.data.MapGeometry

import io.ktor.client.HttpClient
import talnolor.HciUtils.getItemAt

import org.json.JSONObject

class HciGeoFeatureService(
    configuration: HciConfig,
    client: HttpClient
) : HciService(configuration, client) {
    /**
     * Returns one Location per coordinate of each feature, so a feature with three coordinates
     * gives three entries sharing name, main mast and URL.
     */
    suspend fun findGeoFeatures(northwestCorner: GeoPoint, southeastCorner: GeoPoint, max: Int): List<Location> {
        val boundingBox = BoundingBoxParam().apply {
            box = HciUtils.toBoundingBox(
                GeoRect(northwestCorner, southeastCorner)
            )
        }

        val geoFeatureQuery = GeoFeatureGeoPosRequest().apply {
            bounds = boundingBox
            // Zero or a negative max leaves maxCount at its default value.
            if (max > 0) {
                maxCount = max
            }
        }

        val geoFeatureResult = executeRequest(
            geoFeatureQuery,
            SearchType.GEO_FEATURE_GEO_POS
        ).result as? GeoFeaturesResult

        return if (geoFeatureResult != null) {
            buildList {
                geoFeatureResult.items.forEach { item ->
                    val common = geoFeatureResult.common
                    // Without common data there is no location table, so mainMast stays null; it
                    // is also null when getItemAt finds no stop for the index.
                    val location = common?.let {
                        val stop = it.locations.getItemAt(item.locationIndex)
                        stop?.let { LocationMapper.toLocation(it, common) }
                    }
                    // The web view URL is looked up once per feature and reused for each of its
                    // coordinates.
                    val url = findWebViewUrl(item, common)
                    item.coords.forEach { coord ->
                        add(
                            Location(
                                name = item.title ?: "",
                                geoPoint = HciUtils.coordToPoint(coord),
                                mainMast = location,
                                websiteURL = url
                            )
                        )
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Returns the first geometry of the feature's details, or null when the result, its feature or
     * every referenced geometry is missing.
     */
    suspend fun geoFeatureDetails(featureId: String?): MapGeometry? {
        val geoFeatureRequest = GeoFeatureDetailsRequest(featureId)

        val geoFeatureResult = executeRequest(
            geoFeatureRequest,
            SearchType.GEO_FEATURE_DETAILS
        ).result as? GeoFeatureDetailsResult

        var result: MapGeometry? = null
        if (geoFeatureResult != null) {
            val details = geoFeatureResult.feature
            if (details != null) {
                // All referenced geometries are decoded, but only the first is returned.
                result = toMapGeometries(details, geoFeatureResult.common).firstOrNull()
            }
        }
        return result
    }


    /**
     * Unlike findGeoFeatures, this flattens each feature into its geometries and adds text, name,
     * kind and type filters to the request.
     */
    suspend fun geoFeaturesInRect(
        rect: GeoRect,
        text: String?,
        name: String?,
        searchLocation: FeatureKind?,
        type: GeoFeatureType?
    ): List<MapGeometry> {
        val boundingBox = BoundingBoxParam().apply {
            box = HciUtils.toBoundingBox(rect)
        }

        val geoFeatureQuery = GeoFeatureGeoPosRequest().apply {
            bounds = boundingBox
            // Only service areas and traffic features can be filtered for
            filter = type?.let {
                TypeFilter().apply {
                    // Any other type throws.
                    this.type = when (type) {
                        GeoFeatureType.SERVICE_AREA -> FeatureType.SERVICE_AREA
                        GeoFeatureType.TRAFFIC -> FeatureType.TRAFFIC
                        else -> throw UnsupportedOperationException(
                            "GeoFeatureType.${type.name} not supported by this HCI version."
                        )
                    }
                }
            }
            this.name = name
            this.text = text
            // A null searchLocation sends an empty kinds list.
            this.kinds = listOfNotNull(searchLocation)
        }
        val geoFeatureResult = executeRequest(
            geoFeatureQuery,
            SearchType.GEO_FEATURE_GEO_POS
        ).result as? GeoFeaturesResult

        return if (geoFeatureResult != null) {
            // A feature whose geometries cannot be resolved adds nothing to the list.
            geoFeatureResult.items.flatMap {
                toMapGeometries(it, geoFeatureResult.common)
            }
        } else {
            emptyList()
        }
    }

    companion object {
        /**
         * Builds one MapGeometry per geometry index that resolves in the common table, so a null
         * common gives an empty list. Each geometry's data is Base64-decoded, read as UTF-8 and
         * parsed as a JSON object; malformed data makes Base64.decode or JSONObject throw.
         */
        private fun toMapGeometries(
            entry: GeoFeatureEntry,
            common: CommonData?
        ): List<MapGeometry> {
            return buildList {
                for (i in entry.geometryIndices) {
                    val geometry = common?.geometries?.getItemAt(i)
                    if (common != null && geometry != null) {
                        add(
                            MapGeometry(
                                entry.id,
                                JSONObject(String(Base64.decode(geometry.data, Base64.DEFAULT), Charsets.UTF_8)),
                                entry.title, findWebViewUrl(entry, common),
                                common.locations.getItemAt(entry.locationIndex)?.name
                            )
                        )
                    }
                }
            }


        }

        // URL of the first web view remark referenced by a message tagged for the geo feature web view
        private fun findWebViewUrl(entry: GeoFeatureEntry, common: CommonData?): String? {
            // Messages without the geo-fly web tag are skipped, and a remark counts only if its
            // code and type name match and its URL is non-empty.
            val remark = entry.messages
                .filter { msg -> msg.tags.contains(MessageTag.RES_GEO_FLY_WEB) }
                .mapNotNull { common?.remarks.getItemAt(it.remarkIndex) }
                .firstOrNull { it.code == "WV_URL" && it.type?.name == "WEBVIEW" && !it.url.isNullOrEmpty() }

            return remark?.url
        }

    }

}

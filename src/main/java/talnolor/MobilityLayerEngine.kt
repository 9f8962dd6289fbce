package talnolor

import android.content.Context
import androidx.core.content.ContextCompat
import de.talnolor.data.GeoRect
import de.talnolor.maps.LocationParams
import de.talnolor.maps.data.MapData
import de.talnolor.utils.GraphicUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

/**
 * Loads what the mobility map shows in its area: for each item it shows that has no tile layer of
 * its own, the item's stops (product mask) or points of interest (attribute) from the timetable
 * server (LocGeoPos), or the areas its services cover (GeoFeatureGeoPos, group SERVICE_AREA).
 * Each new request gives up the load still running.
 */
class MobilityLayerEngine {

    class Request(val context: Context, val state: MobilityMapState, val zoom: Int, val bounds: List<GeoPoint>)

    val requests = MutableStateFlow<Request?>(null)

    @OptIn(ExperimentalCoroutinesApi::class)
    val serviceAreas: Flow<List<MapData>> = requests.filterNotNull().mapLatest { load(it) }

    private suspend fun load(request: Request): List<MapData> {
        val rect = GeoRect(request.bounds)
        val configuration = HciFactory.createHciConnection(request.context)
        val client = HciFactory.createHttpClient()
        return request.state.featureGroups
            .filter { it.selected || it.alwaysShown }
            .flatMap { group -> group.items.filter { group.isActive(it) && it.layer == null && request.zoom >= it.minZoomlevel } }
            .mapNotNull { it.product }
            .map { product ->
                if (product.group == SERVICE_AREA) {
                    MapData(mapShapes = HciGeoFeatureService(configuration, client).geoFeaturesInRect(rect, null, null, null, GeoFeatureType.SERVICE_AREA))
                } else {
                    val locGeoPos = LocGeoPosRequest(
                        rect = HciUtils.toBoundingBox(rect),
                        getStops = product.productMask != null,
                        getPois = product.attribute != null,
                        attributes = listOfNotNull(
                            product.productMask?.let { LocAttribute(LocAttrType.PROD, LocAttrMode.INC, it.bits.toString()) },
                            product.attribute?.let { LocAttribute(LocAttrType.ATTRL, LocAttrMode.INC, it) },
                        ),
                    )
                    val result = HciService(configuration, client).executeRequest(locGeoPos, SearchType.LOC_GEO_POS).result as? GeoPosResult
                    val icon = product.icon?.let { GraphicUtils.getDrawableResByName(request.context, it) }?.takeIf { it != 0 }
                        ?.let { ContextCompat.getDrawable(request.context, it) }?.let { GraphicUtils.toBitmap(it) }
                    MapData(result?.locations.orEmpty().map { LocationParams(LocationMapper.toLocation(it, result?.common), icon = icon) })
                }
            }
    }

    companion object {
        /** The location group of products that stand for the areas services cover. */
        const val SERVICE_AREA = "SERVICE_AREA"
    }
}

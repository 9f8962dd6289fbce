package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey
import de.talnolor.data.JourneyDetail
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.livedata.Event
import haf.LiveMapConfig

/** What the live map draws: the running journeys where they are now. */
class LiveMapData(val journeys: List<JourneyDetail>) : MapData()

/**
 * The journeys of the live map's products running in the tiles the camera shows, from the
 * timetable server (JourneyGeoPos).
 */
class LiveMapJourneyProvider(cameraEvent: MutableLiveDataWrapper<Event<CameraEvent>>, private val liveMap: LiveMapConfig) :
    TiledMapDataProvider<JourneyDetail, LiveMapData>(cameraEvent) {

    override suspend fun loadData(context: Context, bounds: GeoRect, zoomLevel: Float): List<JourneyDetail> {
        val products = liveMap.products.filter { it.enabled }.fold(ProductFlags.NONE) { mask, product -> mask + product.products }
        val request = JourneyGeoPosRequest(
            rect = HciUtils.toBoundingBox(bounds),
            filters = listOf(FilterEntry(JourneyFilterType.PROD, FilterMode.BIT, products.toString())),
            calcType = JourneyCalcMode.CALC_REPORT,
        )
        val result = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
            .executeRequest(request, SearchType.JOURNEY_GEO_POS).result as? JourneyGeoPosResult ?: return emptyList()
        return HciJourneyService.toJourneyList(result)
    }

    override fun key(item: JourneyDetail): TileKeyProvider.Key<JourneyDetail> = TileKeyProvider.Key(item.journey.handle?.data)

    override fun createMapData(item: JourneyDetail, context: Context) = LiveMapData(listOf(item))

    override fun buildMapData(items: List<LiveMapData>) = LiveMapData(items.flatMap { it.journeys }.distinctBy { it.journey.handle?.data })
}

/**
 * The ways of the journeys the live map follows: each journey's stops from the timetable server
 * (JourneyDetails), drawn as a line.
 */
class FollowedJourneyProvider(private val followTrainHandler: FollowTrainHandler) : AbstractLiveMapDataProvider<JourneyDetail, MapData>() {

    override fun getSourceLiveData() = followTrainHandler.followed

    override fun isActive(): Boolean = followTrainHandler.isAvailable

    override suspend fun loadItem(item: JourneyDetail, context: Context): MapData {
        val handle = item.journey.handle ?: return MapData()
        val result = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
            .executeRequest(JourneyDetailsRequest(handle.data), SearchType.JOURNEY_DETAILS).result as? JourneyDetailResult
        val journey = result?.journey ?: return MapData()
        val common = result.common ?: return MapData()
        return MapData.createFromJourney(context, LiveJourneys.toJourney(journey, common), false)
    }
}

/** The live map's followed journey from the timetable server's answer. */
internal object LiveJourneys {

    fun toJourney(journey: HciJourney, common: CommonData): Journey =
        HciUtils.toJourneyData(journey, common, UtilsBlocking.buildJourney(journey, common, stops = journey.stops))
}

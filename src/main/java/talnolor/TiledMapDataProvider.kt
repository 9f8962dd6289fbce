/*
 * Loads map data tile by tile as the camera moves. After attach, each camera event runs update,
 * which maps the visible bounds onto a Mercator tile grid at the integer zoom and calls the
 * subclass's loadData for each tile not yet loaded. It then publishes all items, merged by
 * buildMapData, as a one-element set on data. Loaded tiles are kept until the zoom changes or
 * reset runs.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.GeoRect
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.observeContent
import kotlin.coroutines.coroutineContext
import kotlin.math.E
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.log
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

abstract class TiledMapDataProvider<BaseObjectType, MapDataType : MapData>(
    cameraEvent: MutableLiveDataWrapper<Event<CameraEvent>>,
) : MapDataSource<MapDataType>, TileKeyProvider<BaseObjectType, MapDataType> {

    private val cameraEvents: LiveData<Event<CameraEvent>> = cameraEvent

    private val mutableData: MutableLiveDataWrapper<Set<MapDataType>> =
        MutableLiveDataWrapper()
    override val data: MutableLiveDataWrapper<Set<MapDataType>>
        get() = mutableData

    /**
     * Pulls the right and bottom edges inward, so a view ending exactly on a tile border does not
     * add the next column or row.
     */
    private val edgeEpsilon = 0.0000000001
    /**
     * Holds the scope of the latest tile loads, which is cancelled by reset and at the start of
     * each update.
     */
    private var updateJob: CoroutineScope? = null

    override fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (Set<MapDataType>) -> Unit,
        onItemsRemoved: (Set<MapDataType>) -> Unit
    ) {
        cameraEvents.observeContent(lifecycleOwner) {
            lifecycleOwner.lifecycleScope.launch {
                update(context, false)
            }
        }
    }

    override fun reset() {
        updateJob?.cancel()
        zoomLevel = 0f
        loadedData = mapOf()
        tiles = mutableListOf()
    }

    private var zoomLevel: Float = 0f
    private var loadedData = mapOf<TileKeyProvider.Key<BaseObjectType>, MapDataType>()
    private var tiles = mutableListOf<Tile<BaseObjectType>>()

    /** A map tile at the given column, row and zoom level. */
    private class Tile<BaseObjectType>(val tileX: Int, val tileY: Int, val zoom: Int) {
        // For zoom 1 and tile (0,0), the extent is 0.5, centerX is -0.5 and centerY is 0.5. This
        // gives a lower-left corner of (0, -180) and an upper-right corner of (yToLatitude(0.5),
        // 0).
        val bounds = lazy {
            val tilesPerAxis = 1 shl zoom
            val extentX = 1.0 / tilesPerAxis
            val extentY = 1.0 / tilesPerAxis
            val centerX = extentX * tileX - .5
            val centerY = .5 - extentY * tileY
            GeoRect(
                GeoPoint(yToLatitude(centerY - extentY), 360 * centerX),
                GeoPoint(yToLatitude(centerY), 360 * (centerX + extentX))
            )
        }

        private fun yToLatitude(y: Double) = 90 - 360 * atan(exp(-y * 2 * PI)) / PI

        var items = listOf<BaseObjectType>()

        // Equality and hashCode use only position and zoom, not items, so subtracting the known
        // tiles in update removes the tiles already fetched.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (javaClass != other?.javaClass) return false

            other as Tile<*>

            if (tileX != other.tileX) return false
            if (tileY != other.tileY) return false
            if (zoom != other.zoom) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tileX
            result = 31 * result + tileY
            result = 31 * result + zoom
            return result
        }
    }

    private suspend fun update(context: Context, forceReload: Boolean) {
        val event = cameraEvents.value?.peek()
        val cameraBounds = event?.bounds?.let { runCatching { GeoRect(it.toList()) }.getOrNull() }
        // Zoom is rounded to two decimals, so 12.345 becomes 12.35.
        val cameraZoomLevel = event?.zoom?.let { (it * 100.0).roundToInt() / 100.0f }

        // Nothing loads without a valid bounds rectangle and zoom, and a failing GeoRect
        // construction also ends here.
        if (cameraBounds == null || cameraZoomLevel == null) {
            return
        }

        updateJob?.cancel()

        // A different zoom discards every loaded tile and cached item, because the tile grid
        // depends on the zoom.
        if (forceReload || cameraZoomLevel != zoomLevel) {
            zoomLevel = cameraZoomLevel
            loadedData = mapOf()
            tiles.clear()
        }

        // The grid uses the integer part of the zoom, so 12.35 gives 4096 tiles per axis.
        val zoom = zoomLevel.toInt()
        val tilesPerAxis = 1 shl zoom
        val firstTileX = ((cameraBounds.lowerLeft.longitude + 180.0) / 360.0 * tilesPerAxis).toInt()
        // Rows count southwards, so the top row comes from the upper-right latitude and the bottom
        // row from the lower-left latitude.
        val firstTileY = mercatorY(tilesPerAxis, cameraBounds.upperRight.latitude)
        val lastTileX =
            ((cameraBounds.upperRight.longitude - edgeEpsilon + 180.0) / 360.0 * tilesPerAxis).toInt()
        val lastTileY = mercatorY(tilesPerAxis, cameraBounds.lowerLeft.latitude + edgeEpsilon)
        // only tiles that are not loaded yet
        val tilesToUpdate = (firstTileX..lastTileX).flatMap { x ->
            (firstTileY..lastTileY).map { y ->
                Tile<BaseObjectType>(x, y, zoom)
            }
        } - tiles.toSet()

        val updatedTiles = mutableListOf<Tile<BaseObjectType>>()
        updateJob = CoroutineScope(coroutineContext)
        // Each missing tile loads in its own coroutine, and joinAll waits for all of them before
        // the finished tiles are recorded and the data is published.
        tilesToUpdate.map { tile ->
            updateJob?.launch {
                tile.items = loadData(context, tile.bounds.value, cameraZoomLevel.toFloat())
                updatedTiles.add(tile)
            }
        }.filterNotNull().joinAll()

        tiles.addAll(updatedTiles)
        publishAvailableData(context)
    }

    private suspend fun publishAvailableData(context: Context) {

        // Items from every loaded tile are looked up in loadedData by key, falling back to
        // createMapData. They are then merged by buildMapData into one published value.
        val objectsInTiles = tiles.flatMap { it.items.toList() }

        val data = objectsInTiles.map { item ->
            loadedData[key(item)]
                ?: createMapData(item, context)
        }

        mutableData.value = setOf(buildMapData(data))
    }

    abstract suspend fun loadData(
        context: Context,
        bounds: GeoRect,
        zoomLevel: Float
    ): List<BaseObjectType>

    abstract fun buildMapData(items: List<MapDataType>): MapDataType

    private companion object {
        /** Row of the Mercator tile that contains [latitude]. */
        fun mercatorY(tilesPerAxis: Int, latitude: Double): Int {
            val sinLatitude = sin(latitude * PI / 180.0)
            // Latitude 0 gives sin 0 and log 1 = 0, so the row is 0.5 * tilesPerAxis, which is row
            // 2 of 4.
            return ((0.5 - log((1 + sinLatitude) / (1 - sinLatitude), E) / (4 * PI)) * tilesPerAxis).toInt()
        }
    }
}

/*
 * Keeps the layers of map data and the running journeys a screen hands in, and turns them into
 * Google Maps markers, lines and polygons. The async map callback in init wires the camera, tap
 * and marker listeners, reports readiness and then draws whatever was stored before. After that,
 * show and showJourneys store their input and redraw at once. Every draw clears the map and
 * rebuilds it from shows and journeys. Marker tags carry the Location or JourneyDetail back to the
 * click listener, which turns them into events.
 */
package de.talnolor.maps.component

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import de.talnolor.data.JourneyDetail
import de.talnolor.data.MapGeometry
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.MapArea
import de.talnolor.maps.MapLine
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import talnolor.GeoPoint
import talnolor.Location
import org.json.JSONArray
import org.json.JSONObject

/**
 * Draws a map screen's data on its map and tells the screen (through [events]) where the camera
 * went and what was tapped. What it [shows] is kept whether the map is ready or not, and drawn once
 * it is.
 */
class MapComponent(private val mapView: MapView, private val events: MapComponentViewModel) {

    /** What the map shows, by layer (the screen's map data, the mobility map, the live map...). */
    val shows = LinkedHashMap<String, List<MapData>>()

    /** The running journeys the map shows. */
    var journeys: List<JourneyDetail> = emptyList()
        private set

    init {
        mapView.getMapAsync { map ->
            map.setOnCameraIdleListener { events.onCameraChange(cameraEvent(map)) }
            map.setOnMapClickListener { events.onMapClicked(GeoEvent(it.toGeoPoint())) }
            map.setOnMapLongClickListener { events.onMapLongClicked(GeoEvent(it.toGeoPoint())) }
            // The marker's tag, set in draw, decides the event: a Location or a JourneyDetail. A
            // marker with any other tag sends nothing.
            map.setOnMarkerClickListener { marker ->
                when (val tag = marker.tag) {
                    is Location -> events.onLocationClicked(LocationGeoEvent(tag))
                    is JourneyDetail -> events.onJourneyClicked(JourneyGeoEvent(tag))
                }
                // Returning true consumes the click, so Google Maps skips its default of centring
                // on the marker and opening its info window.
                true
            }
            // Readiness is reported before the first draw, which shows anything stored in shows or
            // journeys while the map was loading.
            events.dispatchOnMapReady()
            draw(map)
        }
    }

    fun runWhenMapIsLoaded(action: () -> Unit) = mapView.getMapAsync { action() }

    fun show(layer: String, data: List<MapData>) {
        shows[layer] = data
        // While the map is not ready, mapView.map is null; the data stays in shows and the ready
        // callback draws it.
        mapView.map?.let { draw(it) }
    }

    fun showJourneys(journeys: List<JourneyDetail>) {
        this.journeys = journeys
        mapView.map?.let { draw(it) }
    }

    /**
     * Two or more points are fitted into view with padding (0 when unset), and zoom is ignored. A
     * single point is centred at zoom, or at 16 when unset. With no points the camera stays where
     * it is.
     */
    fun zoom(position: ZoomPositionBuilder) = mapView.getMapAsync { map ->
        val points = position.bounds.map { LatLng(it.latitude, it.longitude) }
        val update = when {
            points.size > 1 -> CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().apply { points.forEach { include(it) } }.build(), position.padding ?: 0
            )
            points.size == 1 -> CameraUpdateFactory.newLatLngZoom(points[0], position.zoom ?: ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
            else -> return@getMapAsync
        }
        if (position.isAnimated) map.animateCamera(update) else map.moveCamera(update)
    }

    private fun draw(map: GoogleMap) {
        map.clear()
        // Layers are drawn in the order they were first shown: LinkedHashMap keeps insertion
        // order, and replacing a layer keeps its place.
        for (data in shows.values.flatten()) {
            for (params in data.locations) {
                // Locations without a point get no marker.
                val point = params.location.geoPoint ?: continue
                map.addMarker(
                    MarkerOptions().position(LatLng(point.latitude, point.longitude)).title(params.location.name).zIndex(params.zIndex.toFloat())
                        .apply { params.icon?.let { icon(BitmapDescriptorFactory.fromBitmap(it)) } }
                )?.tag = params.location
            }
            for (shape in data.mapShapes) {
                // Any other kind of shape is not drawn.
                when (shape) {
                    is MapLine -> map.addPolyline(PolylineOptions().addAll(shape.lineAsList.map { LatLng(it.latitude, it.longitude) }))
                    is MapArea -> map.addPolygon(PolygonOptions().addAll(shape.outline.map { LatLng(it.latitude, it.longitude) }))
                    is MapGeometry -> outlines(shape.geoJson).forEach { outline ->
                        map.addPolygon(PolygonOptions().addAll(outline).apply {
                            shape.fillColor?.let { fillColor(it) }
                            shape.strokeColor?.let { strokeColor(it) }
                        })
                    }
                }
            }
        }
        for (journey in journeys) {
            // Journeys without a position get no marker; the tag lets the click listener send
            // onJourneyClicked.
            val point = journey.position ?: continue
            map.addMarker(MarkerOptions().position(LatLng(point.latitude, point.longitude)).title(journey.journey.name))?.tag = journey
        }
    }

    /** The outer rings of a GeoJSON polygon or multi-polygon. */
    private fun outlines(geoJson: JSONObject): List<List<LatLng>> {
        // GeoJSON positions are [longitude, latitude], so [13.4, 52.5] becomes LatLng(52.5, 13.4).
        fun ring(coordinates: JSONArray) = (0 until coordinates.length()).map { coordinates.getJSONArray(it).let { p -> LatLng(p.getDouble(1), p.getDouble(0)) } }
        val coordinates = geoJson.optJSONArray("coordinates") ?: return emptyList()
        // Only each polygon's first, outer ring is read, so holes are not drawn. A MultiPolygon of
        // two polygons gives two outlines; any other type gives none.
        return when (geoJson.optString("type")) {
            "Polygon" -> listOf(ring(coordinates.getJSONArray(0)))
            "MultiPolygon" -> (0 until coordinates.length()).map { ring(coordinates.getJSONArray(it).getJSONArray(0)) }
            else -> emptyList()
        }
    }

    private fun cameraEvent(map: GoogleMap): CameraEvent {
        val region = map.projection.visibleRegion.latLngBounds
        return CameraEvent(arrayOf(region.southwest.toGeoPoint(), region.northeast.toGeoPoint()), map.cameraPosition.zoom, map.cameraPosition.target.toGeoPoint())
    }

    private fun LatLng.toGeoPoint() = GeoPoint(latitude, longitude)
}

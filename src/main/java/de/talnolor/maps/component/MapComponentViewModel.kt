/*
 * Serves as the go-between for a map component and its observers: each dispatch method passes its
 * argument to setEvent on a private LiveEventData whose values are Event-typed, and the matching
 * public property exposes it only as read-only LiveData so that outside code can observe but not
 * emit. Every stream but one follows this pattern; the position icon is stored as a plain value
 * instead.
 */
package de.talnolor.maps.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import de.talnolor.data.MapGeometry
import de.talnolor.maps.data.PositionIcon
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import talnolor.LiveEventData

class MapComponentViewModel : ViewModel() {

    private val mapReadyEvent = LiveEventData<Event<Unit>>()
    val onMapReady: LiveData<Event<Unit>> = mapReadyEvent

    /**
     * setEvent is called with no argument because this stream's payload type is Unit, so the
     * signal itself is the only information.
     */
    fun dispatchOnMapReady() {
        mapReadyEvent.setEvent()
    }

    private val cameraChangeEvent = LiveEventData<Event<CameraEvent>>()
    val onCameraChange: LiveData<Event<CameraEvent>> = cameraChangeEvent

    fun onCameraChange(event: CameraEvent) {
        cameraChangeEvent.setEvent(event)
    }

    private val mapClickedEvent = LiveEventData<Event<GeoEvent>>()
    val onMapClicked: LiveData<Event<GeoEvent>> = mapClickedEvent

    fun onMapClicked(event: GeoEvent) {
        mapClickedEvent.setEvent(event)
    }

    private val mapLongClickedEvent = LiveEventData<Event<GeoEvent>>()
    val onMapLongClicked: LiveData<Event<GeoEvent>> = mapLongClickedEvent

    fun onMapLongClicked(event: GeoEvent) {
        mapLongClickedEvent.setEvent(event)
    }

    private val locationClickedEvent = LiveEventData<Event<LocationGeoEvent>>()
    val onLocationClicked: LiveData<Event<LocationGeoEvent>> = locationClickedEvent

    fun onLocationClicked(event: LocationGeoEvent) {
        locationClickedEvent.setEvent(event)
    }

    private val journeyClickedEvent = LiveEventData<Event<JourneyGeoEvent>>()
    val onJourneyClicked: LiveData<Event<JourneyGeoEvent>> = journeyClickedEvent

    fun onJourneyClicked(event: JourneyGeoEvent) {
        journeyClickedEvent.setEvent(event)
    }

    private val mapGeometryClickedEvent = LiveEventData<Event<MapGeometry>>()

    /**
     * Triggered if some element (e.g. a station in S-Bahn map) has been clicked on the map.
     */
    val onMapGeometryClicked: LiveData<Event<MapGeometry>> = mapGeometryClickedEvent

    fun onMapGeometryClicked(mapGeometry: MapGeometry) {
        mapGeometryClickedEvent.setEvent(mapGeometry)
    }

    /**
     * The payload is nullable, so a drag can be reported with no GeoEvent; observers must handle
     * null inside the Event.
     */
    private val markerDraggedEvent = LiveEventData<Event<GeoEvent?>>()
    val onMarkerDragged: LiveData<Event<GeoEvent?>> = markerDraggedEvent

    fun onMarkerDragged(event: GeoEvent?) {
        markerDraggedEvent.setEvent(event)
    }

    /**
     * Unlike the other streams, this holds a PositionIcon directly rather than an Event, so
     * observers receive the icon itself, including null.
     */
    private val mutablePositionIcon = LiveEventData<PositionIcon?>()
    val positionIcon: LiveData<PositionIcon?> = mutablePositionIcon

    fun setPositionIcon(icon: PositionIcon?) {
        mutablePositionIcon.value = icon
    }
}

/*
 * Defines serializable commands that each prepare a map view model in one suspend call. The
 * commands show a connection or an event, zoom to a section or a built position, open a directions
 * flyout, or select a footwalk section. The sealed hierarchy with fixed serial names lets
 * kotlinx.serialization encode and decode the commands polymorphically. Each subclass's setup
 * passes its stored fields to one or two MapViewModel calls. ShowEvent always suspends until its
 * asynchronous add finishes before zooming, and ShowConnection does so only when zoomOnIt is set.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.Section
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.dispatch
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.map.viewmodel.MapBehaviour")
sealed class MapBehaviour {

    /**
     * Perform the actions associated to this map behaviour item
     */
    abstract suspend fun setup(model: MapViewModel)

    @Serializable
    @SerialName("de.talnolor.map.viewmodel.MapBehaviour.ShowConnection")
    class ShowConnection(
        val connection: Connection,
        private val zoomOnIt: Boolean
    ) : MapBehaviour() {

        override suspend fun setup(model: MapViewModel) {
            val job = model.addToMapAsync(connection)
            // The add job is awaited only when zoomOnIt is true, and a null result from await
            // skips the zoom.
            if (zoomOnIt) job.await()?.let {
                model.zoom(it, false)
            }
        }

    }

    @Serializable
    @SerialName("de.talnolor.map.viewmodel.MapBehaviour.ShowEvent")
    class ShowEvent(
        private val event: EventItem
    ) : MapBehaviour() {

        override suspend fun setup(model: MapViewModel) {
            val job = model.addToMapAsync(SingleItemProvider(event))
            // Unlike ShowConnection, this always waits for the add job. It zooms and then selects
            // the event only when the job yields a non-null result.
            job.await()?.let {
                model.zoom(it, false)
                model.select(event.id, true)
            }
        }

    }

    @Serializable
    @SerialName("de.talnolor.map.viewmodel.MapBehaviour.ZoomOnSection")
    class ZoomOnSection private constructor(
        val section: Section,
        private val animated: Boolean,
        private val padding: Int? = null
    ) : MapBehaviour() {

        /**
         * The public constructor fixes animated to false and leaves padding null, so zoomToSection
         * gets no padding.
         */
        constructor(section: Section) : this(section, false)

        override suspend fun setup(model: MapViewModel) {
            model.zoomToSection(section, animated, padding)
        }

    }

    @Serializable
    @SerialName("de.talnolor.map.viewmodel.MapBehaviour.ShowDirectionsFlyout")
    class ShowDirectionsFlyout private constructor(
        val connection: Connection,
        val focusedSection: Section,
        val removeOnClose: Boolean,
        val useFollowMode: Boolean,
        val recenterOnOpen: Boolean
    ) : MapBehaviour() {

        /**
         * The public constructor sets removeOnClose and useFollowMode to false.
         */
        constructor(
            connection: Connection,
            focusedSection: Section,
            recenterOnOpen: Boolean
        ) : this(connection, focusedSection, false, false, recenterOnOpen)

        override suspend fun setup(model: MapViewModel) {
            // Instead of changing the map directly, setup sends all five fields as one
            // ItemSelection on the flyout channel.
            model.flyoutChannel.dispatch(ItemSelection(
                connection,
                focusedSection,
                removeOnClose,
                useFollowMode,
                recenterOnOpen
            ))
        }

    }

    @Serializable
    @SerialName("de.talnolor.map.viewmodel.MapBehaviour.SelectCurrentFootwalkSection")
    class SelectCurrentFootwalkSection(
        val startPoint: GeoPoint
    ) : MapBehaviour() {

        override suspend fun setup(model: MapViewModel) {
            model.selectFootwalkSection(startPoint)
        }

    }

    @Serializable
    @SerialName("de.talnolor.map.viewmodel.MapBehaviour.Zoom")
    class Zoom(
        val zoomBuilder: ZoomPositionBuilder
    ) : MapBehaviour() {

        override suspend fun setup(model: MapViewModel) {
            model.zoomTo(zoomBuilder)
        }

    }

}

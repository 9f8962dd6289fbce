package de.talnolor.data

import talnolor.Connection2
import talnolor.ConnectionType
import talnolor.Icon2
import talnolor.Message
import talnolor.SectionInfo

/**
 * A part of a connection: a ride on a journey ([JourneySection]) or a way of one's own, on foot,
 * by bike, car or taxi ([IndividualSection]); from its first to its last stop.
 */
@kotlinx.serialization.Serializable
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@kotlinx.serialization.json.JsonClassDiscriminator("section")
sealed class Section : SectionInfo, Connection2 {
    abstract val type: ConnectionType
    abstract val stops: StopSequence
    /** Seconds, when known. */
    abstract val duration: Int?
    abstract val messages: List<Message>
    abstract val icon: Icon2?
    abstract val label: String?
    abstract val note: String?
    abstract val directions: Directions
    abstract val isMarked: Boolean

    /** Metres, -1 when unknown. */
    open val distance: Int get() = -1

    /** Seconds to change before it, when known. */
    open val changeDuration: Int? get() = null

    /** The journey's name, or the operator's for a way of one's own. */
    abstract val name: String

    override fun getDeparture(): Stop = stops.first()

    override fun getArrival(): Stop = stops.last()

    /** The step-by-step guidance of the section, when it has one (ways of one's own). */
    open val navigation: SectionNavigation get() = SectionNavigation()

    /** The section's path on the map, as its journey gives it; empty when not known. */
    val shape: RouteGeometry get() = (this as? JourneySection)?.journey?.trajectory ?: RouteGeometry(emptyList())

    override fun messageList(): List<Message> = messages

    open fun isPublicTransport(): Boolean = false

    /** Where a partial search from this section may start: its departure's and its arrival's context. */
    fun getSearchContexts(): SearchContexts = SearchContexts(getDeparture().departureContext, getArrival().arrivalContext)

    class SearchContexts(val departureContext: String?, val arrivalContext: String?)
}

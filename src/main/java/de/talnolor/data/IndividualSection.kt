package de.talnolor.data

import talnolor.ConnectionType
import talnolor.Icon2
import talnolor.Message
import talnolor.OperatorStyle

/**
 * A way of one's own within a connection (walk, bike, car, taxi, transfer): who operates it, how
 * its path is drawn, its length in metres (-1 unknown) and the traffic on it.
 */
@kotlinx.serialization.Serializable
data class IndividualSection(
    val operatorName: String?,
    override val type: ConnectionType,
    val operatorStyle: OperatorStyle,
    val beginPathStyle: PathStyle,
    val endPathStyle: PathStyle,
    override val stops: StopSequence,
    override val duration: Int?,
    override val distance: Int,
    val summaryDuration: Int?,
    override val messages: List<Message>,
    override val icon: Icon2?,
    override val label: String?,
    override val note: String?,
    override val directions: Directions,
    override val isMarked: Boolean,
    val isIndoorWalk: Boolean,
    val trafficInfo: TrafficInfo?,
    override val navigation: SectionNavigation = SectionNavigation(),
) : Section() {
    override val name: String get() = operatorName ?: ""
}

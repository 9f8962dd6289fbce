package talnolor

import de.talnolor.positioning.PositioningListener

/** Asks the location service for a position and hears of it through [listener]. */
open class PositioningClient(val listener: PositioningListener)

/** The usual position requests. */
object LocationRequests {
    /** A request whose answer nobody waits for: it only brings the device's position up to date. */
    @JvmStatic
    fun createDefault(): PositioningClient = LocationPositioning.getInstance()
}

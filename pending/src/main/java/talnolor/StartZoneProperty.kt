/*
 * Exposes ZoneSelection's nullable _startZone as a mutable property reference; get and set cast
 * the receiver to ZoneSelection, and set casts the value to Int?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class StartZoneProperty(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        ZoneSelection::class.java,
        "_startZone",
        "get_startZone()Ljava/lang/Integer;",
        0
    ) {
    override fun get(): Any? = (receiver as ZoneSelection)._startZone

    override fun set(value: Any?) {
        (receiver as ZoneSelection)._startZone = value as Int?
    }
}

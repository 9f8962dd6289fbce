/*
 * A bound mutable property reference to JourneyRequest._isDepGeo. Both get and set cast the
 * receiver and pass a nullable Boolean through.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IsDepGeoReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    JourneyRequest::class.java,
    "_isDepGeo",
    "get_isDepGeo()Z",
    0
) {
    override fun get(): Any? = (receiver as JourneyRequest)._isDepGeo

    override fun set(value: Any?) {
        (receiver as JourneyRequest)._isDepGeo = value as Boolean?
    }
}

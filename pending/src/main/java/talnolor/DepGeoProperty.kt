/*
 * Wraps the nullable Boolean _isDepGeo of a DepGeoState receiver as a mutable property reference,
 * casting the receiver on each access.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class DepGeoProperty(receiver: Any) : MutablePropertyReference0Impl(receiver, DepGeoState::class.java, "_isDepGeo", "get_isDepGeo()Z", 0) {

    override fun get() = (receiver as DepGeoState)._isDepGeo

    override fun set(p0: Any?) {
        (receiver as DepGeoState)._isDepGeo = p0 as Boolean?
    }
}

/*
 * Gives reflective get and set access to the _hasCity Boolean of the LocationInfo bound as
 * receiver.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class HasCityPropertyReference(boundReceiver: Any?) :
    MutablePropertyReference0Impl(boundReceiver, LocationInfo::class.java, "_hasCity", "get_hasCity()Z", 0) {
    override fun get(): Any? {
        return (receiver as LocationInfo)._hasCity
    }

    override fun set(value: Any?) {
        (receiver as LocationInfo)._hasCity = value as Boolean
    }
}

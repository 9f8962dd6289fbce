/*
 * Mutable property reference to the Boolean _showARSLink on an ArsLinkState receiver; a receiver
 * of another type, or a non-Boolean value, throws ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ShowArsLinkProperty(owner: Any?) :
    MutablePropertyReference0Impl(owner, ArsLinkState::class.java, "_showARSLink", "get_showARSLink()Z", 0) {

    override fun get(): Any? = (receiver as ArsLinkState)._showARSLink

    override fun set(value: Any?) {
        (receiver as ArsLinkState)._showARSLink = value as Boolean
    }
}

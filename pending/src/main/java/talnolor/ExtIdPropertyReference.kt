/*
 * Mutable property reference bound to an ExtIdOwner receiver that reads and writes its _extId; set
 * casts the value to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ExtIdPropertyReference(receiver: Any?) :

    MutablePropertyReference0Impl(receiver, ExtIdOwner::class.java, "_extId", "get_extId()Ljava/lang/String;", 0) {

    override fun get(): Any? = (this.receiver as ExtIdOwner)._extId

    override fun set(value: Any?) {

        (this.receiver as ExtIdOwner)._extId = value as String?

    }

}

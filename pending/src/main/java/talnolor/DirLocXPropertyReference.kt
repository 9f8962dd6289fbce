/*
 * Mutable property reference bound to a DirLocOwner receiver that reads and writes its _dirLocX;
 * set accepts null or Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class DirLocXPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(

    receiver,

    DirLocOwner::class.java,

    "_dirLocX",

    "get_dirLocX()Ljava/lang/Integer;",

    0

){

    override fun get(): Any? = (this.receiver as DirLocOwner)._dirLocX

    override fun set(value: Any?) {

        (this.receiver as DirLocOwner)._dirLocX = value as Int?

    }

}

/*
 * Exposes the _depLoc field of a DepLocHolder receiver as a mutable property reference, reading
 * and writing it through casts of the bound receiver.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

public class DepLocPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, DepLocHolder::class.java, "_depLoc", "get_depLoc()Lde/talnolor/hci/model/HCILocation;", 0) {
    public override fun get(): Any? = (receiver as DepLocHolder)._depLoc
    public override fun set(value: Any?) {
        (receiver as DepLocHolder)._depLoc = value as HCILocation?
    }
}

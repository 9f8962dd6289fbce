/*
 * get and set cast the bound receiver to TbpStateHolder and read or write _retDaySegL directly;
 * set accepts null or any List, and other values throw ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/* Bound property reference to TbpStateHolder._retDaySegL. */
internal class AbstractBphoenixDatatypeStringList(tbpStateHolder: Any?) :
    MutablePropertyReference0Impl(
        tbpStateHolder,
        TbpStateHolder::class.java,
        "_retDaySegL",
        "get_retDaySegL()Ljava/util/List;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as TbpStateHolder)._retDaySegL
    }

    override fun set(value: Any?) {
        (receiver as TbpStateHolder)._retDaySegL = value as List<*>?
    }
}

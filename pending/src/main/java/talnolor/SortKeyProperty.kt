/*
 * Mutable property reference bound to a receiver that reads and writes SortKeyOwner._sortKey; set
 * casts the value to Int?, so other types throw.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SortKeyProperty(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, SortKeyOwner::class.java, "_sortKey", "get_sortKey()Ljava/lang/Integer;", 0) {
    override fun get(): Any? = (receiver as SortKeyOwner)._sortKey
    override fun set(value: Any?) { (receiver as SortKeyOwner)._sortKey = value as Int? }
}

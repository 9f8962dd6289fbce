/*
 * Maps an item holder to its value, which may be null.
 */
package talnolor

internal val DataAccessor: (ItemHolder<Any?>) -> Any? = { it.value }

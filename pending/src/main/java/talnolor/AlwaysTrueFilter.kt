/*
 * A filter that accepts every list item, whatever its value.
 */
package talnolor

internal val AlwaysTrueFilter: (ListItem<Any?>) -> Boolean = { true }

/*
 * Pairs an optional date with a flag marking it as a departure.
 */
package talnolor

internal data class ConnectionRequestParamsDate(
    val date: DateTime?,
    val isDeparture: Boolean
)

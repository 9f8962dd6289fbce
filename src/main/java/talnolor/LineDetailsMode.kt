/*
 * Two serializable modes, OFF and ALL, for showing line details.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class LineDetailsMode { OFF, ALL }

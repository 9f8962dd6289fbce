/*
 * Modes a journey filter entry can use, serialized under their constant names.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class FilterMode { DEFAULT, INC, EXC, BIT }

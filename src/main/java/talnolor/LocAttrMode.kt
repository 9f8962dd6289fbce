/*
 * Two serializable modes, INC and EXC, used as a location filter's mode.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class LocAttrMode { INC, EXC }

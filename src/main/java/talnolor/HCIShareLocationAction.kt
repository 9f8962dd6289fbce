/*
 * Protocol codes for a location share's action, written by constant name.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class HCIShareLocationAction { CON, MAP, SRV, STB }

package talnolor

import kotlinx.serialization.Serializable

/**
 * The location kinds of the protocol: station, address, POI, coordinate, hailing point, mobility point.
 */
@Serializable
enum class HciLocationType { S, A, P, C, HL, MCP }

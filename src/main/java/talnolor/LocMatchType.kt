package talnolor

import kotlinx.serialization.Serializable

/** Which field of a request a location match is for: start (S), destination (D) or via (V). */
@Serializable
enum class LocMatchType { S, D, V }

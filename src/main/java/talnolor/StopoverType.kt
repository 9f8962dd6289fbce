package talnolor

import kotlinx.serialization.Serializable

/** The kind of a stopover: a plain stop (S), an upgrade (UP) or a break (BR). */
@Serializable
enum class StopoverType { S, UP, BR }

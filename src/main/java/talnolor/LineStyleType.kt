package talnolor

import kotlinx.serialization.Serializable

/** The border of a bar as the server gives it. */
@Serializable
enum class LineStyleType { SOLID, DOT }

package talnolor

import kotlinx.serialization.Serializable

/** How a line or border is drawn. */
@Serializable
enum class LineStyle { SOLID, DOTTED, NONE }

package talnolor

import de.talnolor.data.PathStyle

/**
 * How an operator's sections look: the style of their path.
 */
@kotlinx.serialization.Serializable
data class OperatorStyle(val pathStyle: PathStyle = PathStyle())

package talnolor

import kotlinx.serialization.Serializable

/**
 * An icon by its resource name, optionally an image to load from a URL.
 */
@Serializable
data class Icon2(
    val name: String? = null,
    val imageUrl: String? = null,
    val contentDescription: String? = null,
)

package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A shareable text and link of a share answer.
 */
@Serializable
class ShareData(@SerialName("txt") val text: String? = null, val url: String? = null)

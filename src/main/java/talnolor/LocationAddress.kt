package talnolor

import de.talnolor.tariff.LinkType
import kotlinx.serialization.Serializable

/**
 * External content of a location or message: a labelled link to a provider, its first link
 * ([primaryLink]) and the links to try after it.
 */
@Serializable
data class LocationAddress(
    val code: String? = null,
    val label: String? = null,
    val provider: String? = null,
    val links: MutableList<LinkInfo> = mutableListOf(),
    val primaryLink: LinkInfo? = null,
)

/** A link of external content: how it opens ([type]) and its content, Base64 ([data]). */
@Serializable
class LinkInfo(val type: LinkType = LinkType.UNDEFINED, val data: String? = null)

package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Alternatives for a part of a connection, from the context a section's stop gave ("psCtx"), with
 * the trip's options.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_PartialSearch")
open class PartialSearchRequest(@kotlinx.serialization.Transient val input: PartialSearchInput? = null) : ConnectionOptions() {
    @SerialName("psCtx")
    val context: String? = input?.context?.context
}

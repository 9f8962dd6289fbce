package talnolor

import kotlinx.serialization.Serializable

/** The server's info entries: id, text and the product they belong to. */
@Serializable
class InfoEntryList(val entries: List<InfoEntry>)

@Serializable
class InfoEntry(val id: String?, val text: String?, val productName: String?)

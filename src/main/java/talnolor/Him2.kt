package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A remark ("remL") or a HIM service message ("himL") of an answer's common lists: its texts,
 * priority, icon and content by index; a remark's kind (I: info text, W: website) and code, a
 * HIM's id and whether it is active.
 */
@Serializable
class Him2(
    val type: MessageType? = null,
    val code: String? = null,
    val id: String? = null,
    @SerialName("act") val active: Boolean = true,
    @SerialName("head") val head: String? = null,
    @SerialName("lead") val lead: String? = null,
    @SerialName("txtN") val text: String? = null,
    val url: String? = null,
    @SerialName("prio") val priority: Int = -1,
    @SerialName("icoX") val iconIndex: Int? = null,
    @SerialName("extCX") val contentIndex: Int? = null,
)

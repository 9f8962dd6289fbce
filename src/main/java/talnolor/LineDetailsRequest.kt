/*
 * Serializable request body whose properties are written under short wire names from SerialName;
 * every field has a default, so an instance built with no arguments is valid.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName replaces the Kotlin class name wherever the serializer records the
 * type.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LineDetails")
public class LineDetailsRequest(
    @SerialName("jnyFltrL") public val filters: List<FilterEntry> = emptyList(),
    @SerialName("jnyDate") public val date: String? = null,
    @SerialName("jnyMode") public val mode: LineDetailsMode = LineDetailsMode.OFF,
    @SerialName("lineId") public val lineId: String? = null,
    @SerialName("pid") public val pid: String? = null,
    @SerialName("reslvHimMsgs") public val resolveHimMessages: Boolean = false
) : BaseSerializable()

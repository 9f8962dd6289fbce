/*
 * A kotlinx.serialization model whose JSON keys come from the SerialName annotations, so several
 * Kotlin names differ from their wire keys, e.g. tags is read from tagL and priority from prio.
 * Every property except type has a default, so input lacking those keys still decodes.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * fIdx and tIdx are the only mutable properties and carry no SerialName, so their JSON keys are
 * fIdx and tIdx.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIMessage")
class HciMessage(
    @SerialName("type")
    val type: MessageRefType,
    @SerialName("childRemXL")
    val childRemXL: List<Int> = listOf(),
    @SerialName("cntL")
    val cntL: List<Int> = listOf(),
    @SerialName("tagL")
    val tags: List<String> = listOf(),
    @SerialName("txtC")
    val color: ColorHolder? = null,
    @SerialName("txtCDM")
    val txtCDM: ColorHolder? = null,
    @SerialName("extCX") val contentIndex: Int? = null,
    var fIdx: Int? = null,
    @SerialName("fLocX") val fromLocationIndex: Int? = null,
    @SerialName("himX") val himIndex: Int? =null,
    @SerialName("icoX") val iconIndex: Int? = null,
    val minor: Int = 0,
    val persist: Boolean = true,
    @SerialName("prio") val priority: Int = 0,
    @SerialName("remX") val remarkIndex: Int? = null,
    @SerialName("sort") val sortOrder: Int = Int.MAX_VALUE,
    val sty: HciMessageType = HciMessageType.I,
    var tIdx: Int? = null,
    @SerialName("tLocX") val toLocationIndex: Int? = null,
    @SerialName("trfMsgX") val trafficIndex: Int? = null
) {
}

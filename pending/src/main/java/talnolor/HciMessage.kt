package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.talnolor.hci.model.HCIMessage")
class HciMessage(
    @SerialName("type")
    val type: MessageType,
    @SerialName("childRemXL")
    val childRemXL: List<Int> = listOf(),
    @SerialName("cntL")
    val cntL: List<ChildRem> = listOf(),
    @SerialName("tagL")
    val tagL: List<TagInfo> = listOf(),
    @SerialName("txtC")
    val txtC: TextInfo? = null,
    @SerialName("txtCDM")
    val txtCDM: TextInfo? = null,
    val dspl: DisplayType = DisplayType.U,
    val extCX: Int? = null,
    var fIdx: Int? = null,
    val fLocX: Int? = null,
    val himX: Int? =null,
    val icoX: Int? = null,
    val minor: Int = 0,
    val persist: Boolean = true,
    val prio: Int = 0,
    val remX: Int? = null,
    val sort: Int = Int.MAX_VALUE,
    val sty: SortType = SortType.I,
    var tIdx: Int? = null,
    val tLocX: Int? = null,
    val trfMsgX: Int? = null
) {
    /**
     * Transient, so the serializer never writes or reads it. Both lazy fields receive this
     * instance and the same 24 version labels.
     */
    @Transient
    val lazyDbVersions = LazyDbFactory.create(
        DbVersionsLambda(this),
        "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
        "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
        "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b",
        "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a",
    )
    
    @Transient
    val lazyDbTypes = LazyDbFactory.create(
        DbTypesLambda(this),
        "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
        "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
        "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b",
        "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a",
    )
}

package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result object of a HIM Match request
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_HimMatch")
class HimMatchResult(
    val affOpL: List<AffOp> = emptyList(),
    val affRegL: List<AffRegion> = emptyList(),
    val affRouteL: List<AffRoute> = emptyList(),
    val affStL: List<AffStop> = emptyList(),
    val common: CommonData? = null,
    val lineL: List<Line> = emptyList(),
    val matchErrL: List<HimMatchError> = emptyList(),
    val matchJnyL: List<MatchJourney> = emptyList(),
    val matchWarnL: List<MatchWarning> = emptyList(),
    val techMsgL: List<String> = emptyList(),
    val trainNameL: List<String> = emptyList(),
    val numOfHimJrnRes: Int = 0,
    val numOfRes: Int = 0
) : SerializableBase()

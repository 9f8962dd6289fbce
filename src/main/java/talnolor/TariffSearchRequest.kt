package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The TariffSearch call: the fares of a connection (its reconstruction context) or of the zones a
 * fare search's filter names, in a variant of the fares where one is chosen.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_TariffSearch")
class TariffSearchRequest(
    @SerialName("ctxRecon") val reconstructionContext: String? = null,
    @SerialName("trfFltr") val filter: String? = null,
    @SerialName("trfVarId") val variantId: String? = null,
) : BaseSerializable()

/** The answer to a TariffSearch: the fares found. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_TariffSearch")
class TariffSearchResult(@SerialName("trfRes") val tariff: HciTariffResult? = null) : BaseSerializable()

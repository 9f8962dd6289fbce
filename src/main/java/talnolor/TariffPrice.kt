/*
 * Serializable tariff price model; every field is optional and becomes null when absent from the
 * input.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCITariffPrice")
internal class TariffPrice(val amount: Int? = null, val currency: String? = null, val prefix: String? = null, val suffix: String? = null, val upperBound: Int? = null)

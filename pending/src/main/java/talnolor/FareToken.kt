/*
 * Serializable fare token model, where every field has a default so missing keys decode to an
 * empty list or null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIFareToken")
public class FareToken(
    public val actions: List<FareTokenAction> = emptyList(),
    public val mode: FareTokenMode? = null,
    public val num: Int? = null,
    public val type: String? = null,
)

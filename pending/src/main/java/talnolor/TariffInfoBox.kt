/*
 * A serializable tariff info box stored under the serial name "de.talnolor.model.TariffInfoBox".
 * Every property has a default, so JSON lacking any key still decodes to empty lists, nulls or
 * fresh Clothing sections.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.model.TariffInfoBox")
data class TariffInfoBox(
    override val messages: List<Message> = emptyList(),
    val fareSetList: Collection<FareSet> = emptyList(),
    val title: String? = null,
    val externalContent: LocationAddress? = null,
    val subline: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val price: Price? = null,
    val fromSection: Clothing = Clothing(),
    val toSection: Clothing = Clothing(),
): Connection2

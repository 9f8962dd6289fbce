package de.talnolor.tariff

import kotlinx.serialization.Serializable
import talnolor.Connection2
import talnolor.HciTariffResult
import talnolor.LocationMeta
import talnolor.Message

/** A tariff info box: a fare offer with its texts (title, subtitle, description, price) and its fares. */
@Serializable
data class TariffInfo(
    val tariff: LocationMeta? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val price: String? = null,
    val priceInfo: String? = null,
)

/** Tariff info boxes shown side by side (swiped through in the tariff list's header). */
@Serializable
data class TariffInfoGroup(val items: List<TariffItem> = emptyList())

@Serializable
data class TariffItem(val infoBox: TariffInfo)

/** A variant of the fares to choose from; [id] null is the placeholder "choose one". */
class TariffVariant(val id: String?, val name: String) {
    override fun toString() = name
}

/**
 * The fares a tariff list shows: a group for each set of fares, an entry for each fare with its
 * tickets; or the message telling why there are none.
 */
class TariffResult(
    val groups: List<TariffGroup>,
    val message: String? = null,
    val variants: List<TariffVariant> = emptyList(),
) : Connection2 {
    override fun messageList(): List<Message> = emptyList()

    companion object {
        @JvmStatic
        fun of(tariff: LocationMeta?): TariffResult = TariffResult(tariff?.fareSets.orEmpty().map { set ->
            TariffGroup(set.name, set.fares.map { TariffEntry(it, TariffContent(it.tickets)) })
        })
    }
}

class TariffGroup(val name: String?, val entries: List<TariffEntry>)

/** A fare and what it offers (its tickets). */
class TariffEntry(val tariff: HciTariffResult.Fare, val content: TariffContent)

class TariffContent(val items: List<HciTariffResult.Ticket>)

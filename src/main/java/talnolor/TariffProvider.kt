package talnolor

import de.talnolor.data.Connection
import io.ktor.client.HttpClient

/**
 * The app's fares: searches them on the timetable server (TariffSearch) and makes the link that a
 * message's external content (a fare or ticket offer) shows as a button (none here; the app's
 * activity gives its own, see [TariffMessageListener]).
 */
open class TariffProvider(configuration: HciConfig, client: HttpClient) : HciService(configuration, client) {
    /** The link's text, its icon and what it opens. */
    class TariffLink(val text: String, val iconName: String?, val content: LocationAddress, val onClick: Runnable)

    open fun createLink(content: LocationAddress?, connection: Connection, location: Location): TariffLink? = null

    /** The fares the server finds for the request; null when it finds none. */
    suspend fun search(request: TariffSearchRequest): LocationMeta? =
        (executeRequest(request, SearchType.TARIFF_SEARCH).result as? TariffSearchResult)?.tariff
            ?.takeIf { it.fareSets.isNotEmpty() }
            ?.let { TariffMapper.toTariffInfo(it, request.reconstructionContext, null, null) }
}

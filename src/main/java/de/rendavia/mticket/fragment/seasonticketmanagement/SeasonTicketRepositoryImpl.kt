/*
 * Exposes season tickets kept in the storage repository under "season_ticket" by turning each
 * stored item into a SeasonTicket, with the item key as guid and the value parsed as
 * SeasonTicketConfig JSON. The loader reads once on the IO dispatcher, while the flow variant
 * rebuilds tickets on every storage emission. Delete and sync pass straight through.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import de.rendavia.mticket.model.seasonticket.SeasonTicket
import de.rendavia.mticket.model.seasonticket.SeasonTicketConfig
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.StorageRepository
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// this is just a repository wrapper around the storage repository.
// rest comes from the storage repository itself
class SeasonTicketRepositoryImpl(
    private val coDispatchers: CoDispatchers,
    private val storageRepository: StorageRepository
) : SeasonTicketRepository {

    override suspend fun delete(name: String, key: String) {
        storageRepository.delete(name, StorageItem(key, ""))
    }

    /**
     * When no storage exists under the key the result is an empty list; otherwise there is one
     * ticket per stored item, in iteration order.
     */
    override suspend fun loadSeasonTickets(): List<SeasonTicket> = withContext(coDispatchers.io) {
        val seasonTicketList: MutableList<SeasonTicket> = ArrayList()
        val storage = storageRepository["season_ticket"]
        storage?.let { storageNonNull ->
            for (item in storageNonNull.storageItems) {
                val remoteSeasonTicket = SeasonTicket()?.apply {
                    this.guid = item.key
                    this.config = SeasonTicketConfig.fromJson(item.value)
                }
                remoteSeasonTicket?.let { seasonTicketList.add(it) }
            }
        }
        seasonTicketList
    }



    /**
     * No dispatcher switch here, unlike the loader. A null emission maps to an empty list, and
     * each emission rebuilds the whole list, so three stored items give three tickets.
     */
    override fun seasonTicketFlow(): Flow<List<SeasonTicket>> {
        return storageRepository.getAsFlow("season_ticket")
            .map { storage ->
                storage?.let {
                    buildList {
                        for (item in it.storageItems) {
                            val ticket = SeasonTicket().apply {
                                this.guid = item.key
                                this.config = SeasonTicketConfig.fromJson(item.value)
                            }
                            add(ticket)
                        }
                    }
                } ?: emptyList()
            }
    }

    override suspend fun syncRemoteSeasonTickets() {
        storageRepository.syncStorage()
    }

}

/*
 * Declares the store of htaccess logins: clearing and bulk insert, reads as a list or as a Flow
 * that can be observed, and lookups by URL, by protocol, port and host, or by host and realm.
 */
package de.rendavia.mticket.model.manifest

import java.net.URL
import kotlinx.coroutines.flow.Flow

/**
 * The htaccess logins of the manifest, kept with their credentials encrypted.
 */
interface HtaccessRepository {
    suspend fun deleteAll()

    suspend fun insertAll(list: List<SimpleHtaccessStorageEntry>)

    suspend fun getAll(): List<SimpleHtaccessStorageEntry>

    fun getAllAsFlow(): Flow<List<SimpleHtaccessStorageEntry>>

    /**
     * Unlike the other reads, this is not a suspend function, so it can be called outside a
     * coroutine.
     */
    fun getAllWithMatchingURLBlocking(url: URL): List<SimpleHtaccessStorageEntry>

    suspend fun getAllWithMatchingProtocolPortAndHost(protocol: String, port: Int, host: String): List<SimpleHtaccessStorageEntry>

    suspend fun getAllWithMatchingHostAndRealm(host: String, realm: String): List<SimpleHtaccessStorageEntry>
}

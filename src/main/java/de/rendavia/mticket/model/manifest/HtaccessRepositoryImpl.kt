/*
 * Keeps htaccess credentials in the HtaccessDao, encrypting username and password with AESCrypto
 * on write and decrypting them on read. The encryption key for each entry is an HtaccessCryptoKey
 * built from that entry. Reads come in three forms: a live Flow, a one-time snapshot, or filtered
 * lookups by protocol, port and host or by host and realm.
 */
package de.rendavia.mticket.model.manifest

import de.rendavia.mticket.crypto.AESCrypto
import de.rendavia.mticket.crypto.HtaccessCryptoKey
import de.rendavia.mticket.peer.manifest.HtaccessDao
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class HtaccessRepositoryImpl (private val htaccessDao: HtaccessDao): HtaccessRepository {

    override suspend fun deleteAll() {
        return htaccessDao.deleteAll()
    }

    override suspend fun insertAll(list: List<SimpleHtaccessStorageEntry>) {
        // Each entry is converted through toEntity, so only encrypted credentials reach the DAO.
        return htaccessDao.insertAll(list.map { toEntity(it) })
    }

    override suspend fun getAll(): List<SimpleHtaccessStorageEntry> {
        // first() takes the flow's current emission and stops collecting, giving a one-time list
        // instead of updates.
        return getAllAsFlow().first()
    }

    override fun getAllAsFlow(): Flow<List<SimpleHtaccessStorageEntry>> {
        return htaccessDao.getAll().map { list ->
            list.map { htaccessQualifier -> toModel(htaccessQualifier) }
        }
    }

    override fun getAllWithMatchingURLBlocking(url: URL): List<SimpleHtaccessStorageEntry> {
        // an unspecified port is reported as -1, so fall back to the protocol's default port
        val port = if(url.port == -1) url.defaultPort else url.port
        // runBlocking holds the calling thread until the suspending lookup returns, for callers
        // that are not in a coroutine.
        return runBlocking {
            getAllWithMatchingProtocolPortAndHost(
                protocol = url.protocol,
                port = port,
                host = url.host
            )
        }
    }

    override suspend fun getAllWithMatchingProtocolPortAndHost(
        protocol: String,
        port: Int,
        host: String
    ): List<SimpleHtaccessStorageEntry> {
        // The DAO does the matching, and each returned row is then decrypted through toModel.
        return htaccessDao.getAllWithMatchingProtocolPortAndHost(
            protocol,
            port,
            host
        ).map { toModel(it) }
    }

    override suspend fun getAllWithMatchingHostAndRealm(
        host: String,
        realm: String
    ): List<SimpleHtaccessStorageEntry> {
        return htaccessDao.getAllWithMatchingHostAndRealm(
            host,
            realm
        ).map { toModel(it) }
    }

    private fun toEntity(entry: SimpleHtaccessStorageEntry): SimpleHtaccessEntity {
        val key = HtaccessCryptoKey(entry)

        // If AESCrypto.encrypt returns null, an empty string is stored in its place.
        return SimpleHtaccessEntity(
            protocol = entry.protocol,
            port = entry.port,
            host = entry.host,
            realm = entry.realm,
            username = AESCrypto.encrypt(entry.username, key) ?: "",
            password = AESCrypto.encrypt(entry.password, key) ?: ""
        )
    }

    private fun toModel(entity: SimpleHtaccessEntity): SimpleHtaccessStorageEntry {
        return SimpleHtaccessStorageEntry().also {
            it.host = entity.host
            it.realm = entity.realm
            it.protocol = entity.protocol
            it.port = entity.port

            // The key is built only after protocol, port, host and realm have been copied onto the
            // new entry.
            val key = HtaccessCryptoKey(it)

            // Decrypted values are assigned as returned, with no fallback for a failed decryption.
            it.username = AESCrypto.decrypt(entity.username, key)
            it.password = AESCrypto.decrypt(entity.password, key)
        }
    }

}

package de.rendavia.mticket.model.manifest

import android.util.Base64
import java.net.URL

class HtaccessHeaderUseCaseImpl(
    private val repository: HtaccessRepository
) {

    /**
     * @return the htaccess item ([SimpleHtaccessStorageEntry]) used (or null), and the matching Base64 encoded for username and password (or null)
     */
    suspend fun getBase64Token(url: URL): Pair<SimpleHtaccessStorageEntry?, String?> {
        // URL reports an unspecified port as -1, so the protocol's default port is used to match
        // stored entries.
        val port = if(url.port == -1) url.defaultPort else url.port
        return getBase64Token(url.protocol, port, url.host)
    }

    /**
     * @return the htaccess item ([SimpleHtaccessStorageEntry]) used (or null), and the matching Base64 encoded for username and password (or null)
     */
    suspend fun getBase64Token(protocol: String, port: Int, host: String): Pair<SimpleHtaccessStorageEntry?, String?> {
        // Only the first matching entry is used; with no match, both halves of the pair are null.
        val hit = repository.getAllWithMatchingProtocolPortAndHost(protocol, port, host).firstOrNull()
        val base64 = hit?.let {
            // NO_WRAP keeps the "username:password" token on a single line.
            Base64.encodeToString(
                "${hit.username}:${hit.password}".toByteArray(),
                Base64.NO_WRAP
            )
        }

        return Pair(hit, base64)
    }
}

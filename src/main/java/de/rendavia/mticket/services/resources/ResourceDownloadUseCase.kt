/*
 * Downloads one resource over HTTP with an htaccess authorization header, writes the body to a
 * temporary file and keeps that file only when its digest matches the resource's expected hash.
 * The htaccess use case supplies the matched storage entry and the header as one pair. The entry
 * is used again only for logging when the server answers unauthorized. Authentication failures go
 * both to LogCat and, as warning-level GELF messages, to the log message repository.
 */
package de.rendavia.mticket.services.resources

import android.content.Context

import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.LogMessageRepository
import de.rendavia.mticket.crypto.HashAlgorithms
import de.rendavia.mticket.model.log.GelfLogMessage
import de.rendavia.mticket.model.log.LogMessage
import de.rendavia.mticket.model.manifest.HtaccessHeaderUseCaseImpl
import de.rendavia.mticket.model.manifest.SimpleHtaccessStorageEntry
import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.request.HttpResponseStatus

import haf.ResourceRequest
import haf.ResourceRequestHandler

import java.io.File
import java.net.URL

class ResourceDownloadUseCase(
    private val context: Context,
    private val htaccessUseCase: HtaccessHeaderUseCaseImpl,
    private val resourceRequestHandler: ResourceRequestHandler,
    private val logMessageRepository: LogMessageRepository,
) {

    companion object {
        private const val TAG = "ResourceDownloadUseCase"
    }

    /**
     * Logs a wrong or missing [SimpleHtaccessStorageEntry] for
     * download failures, which occurred because of authentication failures.
     *
     * @param htaccessStorageEntry can be null if no stored entry matches this resource
     * @param resourceUrl the resource's url
     */
    private suspend fun logWrongHtaccessStorageEntry(
        resourceUrl: String,
        htaccessStorageEntry: SimpleHtaccessStorageEntry?
    ) {
        // Separates a stored entry whose credentials were rejected from the case where no entry
        // matched the URL; both branches log to LogCat and persist a warning.
        if (htaccessStorageEntry != null) {
            LogCat.e(
                TAG,
                "logWrongHtaccessStorageEntry() Authentication failed! " +
                        "The HtaccessStorageEntry for the host " + htaccessStorageEntry.host
                        + " seems to be wrong"
            )
            val logMessage = GelfLogMessage(
                GelfLogMessage.LogLevel.LEVEL_WARNING,
                "Wrong HtaccessStorageEntry", context
            )
            val host = htaccessStorageEntry.host
            val username = htaccessStorageEntry.username
            val realm = htaccessStorageEntry.realm
            val errorMessage = "Wrong HtaccessStorageEntry for uri " +
                    "$resourceUrl host=$host, username= $username, realm= $realm"

            // The text is set after construction, so the stored record carries the URL, host,
            // username and realm.
            logMessage.message = errorMessage
            logMessageRepository.insert(logMessage)
        } else {
            LogCat.e(
                TAG,
                "logMissingHtaccessStorageEntry() " +
                        "Authentication failed! No HtaccessStorageEntries available for $resourceUrl"
            )
            val logMessage: LogMessage = GelfLogMessage(
                GelfLogMessage.LogLevel.LEVEL_WARNING,
                "Found no HtaccessStorageEntries", context
            )
            logMessage.message = "Found no HtaccessStorageEntries for uri $resourceUrl"
            logMessageRepository.insert(logMessage)
        }
    }

    /**
     * Returns true only when the bytes were written to resourceTempFile and their hex digest
     * equals resourceInfo.hash; otherwise it deletes the temp file and any parent folders left
     * empty, then returns false. An I/O failure while writing is not caught here and propagates to
     * the caller.
     */
    suspend fun downloadFile(resourceInfo: Resource, resourceTempFile: File): Boolean {
        val urlObj = URL(resourceInfo.url)
        // The first element is the matched storage entry, possibly null; the second is the header
        // sent with the request.
        val authToken = htaccessUseCase.getBase64Token(urlObj)
        val htaccessEntry = authToken.first
        val authorizationHeader = authToken.second

        val apiResource = resourceRequestHandler.handle(
            ResourceRequest(
                resourceInfo.url,
                authorizationHeader
            )
        )

        // An unauthorized answer is only logged, so its body is still written and hashed, and the
        // hash check decides the result.
        if (apiResource.code == HttpResponseStatus.UNAUTHORIZED) {
            logWrongHtaccessStorageEntry(resourceInfo.url, htaccessEntry)
        }

        // If this yields a null type, writeToFile computes no digest and returns null.
        val hashAlgorithm = HashAlgorithms.detectShaHashAlgo(resourceInfo.hash)
        // The temp file must not exist yet, because writeToFile creates it with CREATE_NEW.
        val actualHash = FileUtils.writeToFile(
            payload = apiResource.data,
            target = resourceTempFile, createHash = true,
            type = hashAlgorithm
        )

        // A null actualHash compares as unequal. Ignoring case lets an expected "AB12" match the
        // lowercase hex "ab12" that FileUtils produces.
        val hashEqual = resourceInfo.hash.equals(actualHash, true)

        if (hashEqual) return true
        else FileUtils.deleteWithParents(resourceTempFile)
        return false
    }
}

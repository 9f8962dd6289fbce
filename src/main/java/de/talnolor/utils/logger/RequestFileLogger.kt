/*
 * Stores HTTP request and response logs as files under the app's internal files directory, one
 * subdirectory per request id, and publishes the ids of non-empty subdirectories as LiveData.
 * logRequest writes the request info and optional body, and logResponse writes the response
 * headers and body. Both launch on the supplied scope, return early when the logging preference is
 * off, and do their file work on the IO dispatcher. getRequest reads those files back into a
 * RequestLogEntry, while open and share pass them to other apps as FileProvider URIs. checkLimit
 * prunes entries before each new request is written, and refreshLogsList re-posts the id list
 * after writes and pruning.
 */
package de.talnolor.utils.logger

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import de.talnolor.app.TalnolorFileProvider
import de.talnolor.utils.extension.flatten
import de.talnolor.utils.extension.toMap
import talnolor.AppPreferences
import talnolor.DefaultPreferences
import talnolor.MutableLiveDataWrapper
import talnolor.ResponseFileFilter
import talnolor.Timestamp2
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.OutputStream

/**
 * The default scope uses a SupervisorJob, so a failing logging coroutine does not cancel the
 * others launched on it.
 */
class RequestFileLogger @JvmOverloads constructor(
    private val applicationContext: Context,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())
) : RequestLogger() {

    companion object {
        const val LOGGING_ENABLED = "logging_enabled"
        const val LOG_FILES_DIR_NAME = "hci_logs"
        const val LOGS_CACHE_DIR_NAME = "logs"
        const val LOG_FILE_REQUEST_PAYLOAD_POSTFIX = "_REQ_BODY.txt"
        const val LOG_FILE_REQUEST_POSTFIX = "_REQ_INFO.txt"
        const val LOG_FILE_RESPONSE_HEADERS_POSTFIX = "_RES_H.txt"
        const val LOG_FILE_RESPONSE_POSTFIX = "_RES."
        const val DEFAULT_EXTENSION = "bin"

        const val SHARE_FILE_NAME = "request-response"
        const val SHARE_FILE_EXTENSION = ".txt"

        val DEFINED_MIME_TYPE_EXTENSION_MAPPING = mapOf(
            "application/json" to "json",
            "application/xml" to "xml"
        )

        /**
         * Read once when the companion is initialised, with a default of 50, so later changes to
         * the preference do not affect a running process.
         */
        val LOGS_COUNT_LIMIT = AppPreferences.instance.getInt("LOGS_COUNT_LIMIT", 50)

        /**
         * Extracts the Mimetype from the content-type header, if present
         */
        private fun extractMimeType(headers: Map<String, String>): String? {
            // Takes the first comma-separated value and strips parameters, for example
            // "application/json; charset=utf-8" becomes "application/json". The lookup is by the
            // exact key "Content-Type".
            return headers["Content-Type"]?.split(',')?.firstOrNull()
                ?.split(';')?.firstOrNull()
        }
    }

    private val mutableRequestsList = MutableLiveDataWrapper<Array<String>>()
    override val requestsList: LiveData<Array<String>> = mutableRequestsList

    /**
     * Deletes the oldest log entries if the limit is reached.
     */
    private fun checkLimit() {
        // Works on a copy so that sorting does not reorder the array held by the LiveData. If no
        // list has been posted yet, nothing is pruned.
        mutableRequestsList.value?.copyOf()?.takeIf {
            it.size >= LOGS_COUNT_LIMIT
        }?.let {
            if (it.size > 1) {
                it.sort()
            }

            // Removes size - limit + 1 entries from the lexicographically smallest ids, which
            // leaves room for the entry about to be written. For example, 50 ids with a limit of
            // 50 delete one, and 60 ids delete eleven.
            for (logEntryId in it.copyOfRange(0, it.size - LOGS_COUNT_LIMIT + 1)) {
                getRequestDir(logEntryId).deleteRecursively()
            }

            // Re-posts the list so that observers stop seeing the deleted directories.
            refreshLogsList()
        }
    }

    /**
     * Opens an OutputStream for a given request id and also writes the response header to a file which can be reused later.
     * @param requestId
     * @param headers
     * @return an OutputStream ready to write the response body
     */
    private fun openResponseStream(
        requestId: String,
        headers: Map<out String?, List<String>>?
    ): OutputStream {
        // Null header keys become "", and multiple values are joined with ",". That joining is why
        // extractMimeType splits on commas.
        val simpleHeaders = headers?.entries?.associateBy({ it.key ?: "" }, { it.value.joinToString(",") }) ?: mapOf()
        val mimeType = extractMimeType(simpleHeaders)
        // The explicit mapping is checked first, so "application/json" gives "json", and other
        // types fall back to MimeTypeMap. An unknown or missing type leaves the extension null,
        // which selects "bin", giving a file such as "<id>_RES.bin".
        val extension = mimeType?.let { DEFINED_MIME_TYPE_EXTENSION_MAPPING.getOrElse(it) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        } }
        val file = getRequestFile(requestId, "$LOG_FILE_RESPONSE_POSTFIX${extension ?: DEFAULT_EXTENSION}")

        // The headers are written to their own file before the body stream is opened, and
        // getRequest parses this file back with toMap.
        FileWriter(getRequestFile(requestId, LOG_FILE_RESPONSE_HEADERS_POSTFIX)).use {
            it.write(simpleHeaders.flatten())
        }

        // The caller owns and must close this stream, as logResponse does with use.
        return FileOutputStream(file)
    }

    private fun getRequestDir(id: String): File = File(applicationContext.filesDir, "$LOG_FILES_DIR_NAME${File.separator}$id")
    /**
     * mkdirs runs even for lookups such as getRequest, so an unknown id can leave an empty
     * directory behind. refreshLogsList skips such directories because they contain no files.
     */
    private fun getRequestFile(id: String, postfix: String) = with(getRequestDir(id)) {
        mkdirs()
        File(this, "${id}$postfix")
    }

    /**
     * Returns all LogEntries from internal files for the input ID.
     */
    override fun getRequest(requestId: String): RequestLogEntry? {
        // The request info file marks a valid entry. Without it the entry is treated as absent,
        // even if response files exist.
        if (!getRequestFile(requestId, LOG_FILE_REQUEST_POSTFIX).exists()) return null

        val requestInfo = RequestInfo.read(getRequestFile(requestId, LOG_FILE_REQUEST_POSTFIX))
        val requestBody = getRequestFile(requestId, LOG_FILE_REQUEST_PAYLOAD_POSTFIX).takeIf { it.exists() }?.readText()
        // The response body is loaded only when exactly one file in the directory passes
        // ResponseFileFilter. With none or several, the response is null.
        val responseFile = getRequestDir(requestId).listFiles(ResponseFileFilter())?.singleOrNull()?.let {
            FileInputStream(it).use { stream -> stream.readBytes() }
        }

        val responseHeaders = getRequestFile(requestId, LOG_FILE_RESPONSE_HEADERS_POSTFIX).takeIf { it.exists() }?.let {
            FileReader(it).use { reader ->
                reader.readText().toMap()
            }
        }

        // The entry's time is the Timestamp2 string stored by logRequest, not the original epoch
        // value.
        return RequestLogEntry(requestId, requestInfo.time, requestBody, requestInfo.httpMethod, requestInfo.headers, responseFile, responseHeaders, requestInfo.url)
    }

    /**
     * Returns whether the logging is activated
     */
    override fun isEnabled(): Boolean {
        // Defaults to false, so nothing is logged until the preference is set.
        return DefaultPreferences.getPreferences(applicationContext).getBoolean(LOGGING_ENABLED, false)
    }

    /**
     * Logs a request.
     * @param time The request start timestamp.
     * @param requestId The request ID to correlate the log to its response.
     * @param url The request URL.
     * @param body The request body.
     * @param httpMethod The HTTP method
     * @param headers All the request headers.
     */
    override fun logRequest(
        time: Long,
        requestId: String,
        url: String,
        body: String?,
        httpMethod: String,
        headers: Map<out String?, List<String>>?
    ) = coroutineScope.launch {
        // The preference is checked when the coroutine runs, not when logRequest is called.
        if(!isEnabled()) return@launch

        withContext(Dispatchers.IO) {
            // Pruning happens before the new directory is created, so the limit counts only
            // existing entries.
            checkLimit()

            val timestamp = Timestamp2(time).toString()

            val simpleHeaders = headers?.entries?.associateBy({ it.key ?: "" }, { it.value.joinToString(",") })

            val requestInfo = RequestInfo(timestamp, url, httpMethod, simpleHeaders)
            requestInfo.write(getRequestFile(requestId, LOG_FILE_REQUEST_POSTFIX))

            // Without a body, no payload file is written, and getRequest later returns a null
            // requestBody.
            body?.let {
                FileWriter(getRequestFile(requestId, LOG_FILE_REQUEST_PAYLOAD_POSTFIX)).use { writer ->
                    writer.write(body)
                }
            }

            // Refreshing after the write makes the new directory visible, since it now contains a
            // file.
            refreshLogsList()
        }
    }

    /**
     * Logs a response body.
     * @param requestId The request id to correlate the log to its request.
     * @param data The response body.
     * @param headers The response header.
     */
    override fun logResponse(requestId: String, data: ByteArray, headers: Map<out String?, List<String>>?) = coroutineScope.launch {
        // This coroutine is launched separately from logRequest's, so nothing orders the two
        // writes. It also does not prune or refresh the list.
        if(!isEnabled()) return@launch

        withContext(Dispatchers.IO) {
            openResponseStream(requestId, headers).use {
                it.write(data)
            }
        }
    }

    override fun open(activity: Activity, entry: RequestLogEntry) {
        // Nothing happens unless exactly one response file matches the filter.
        getRequestDir(entry.id).listFiles(ResponseFileFilter())?.singleOrNull()?.also { file ->

            val viewIntent = Intent(Intent.ACTION_VIEW)

            val fileUri = FileProvider.getUriForFile(
                applicationContext,
                TalnolorFileProvider.getAuthority(applicationContext),
                file
            )

            // The MIME type comes from the stored Content-Type header and may be null when that
            // header is missing.
            entry.responseHeaders?.let {
                val mimeType = extractMimeType(it)
                viewIntent.setDataAndType(fileUri, mimeType)
            }

            // Grants the chosen app read access to the content URI.
            viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // If no app can handle the intent, the exception is swallowed and the call does
            // nothing.
            try {
                activity.startActivity(
                    Intent.createChooser(
                        viewIntent,
                        "Open File"))
            } catch (anfException: ActivityNotFoundException) {
                // no app available to open the file
            }
        }
    }

    override fun refreshLogsList() {
        val logsDir = File(applicationContext.filesDir, LOG_FILES_DIR_NAME)
        // only request directories that contain at least one file are listed
        mutableRequestsList.postValue(logsDir
            .list()?.filter { File(logsDir, it).walk().any(File::isFile) }?.toTypedArray())
    }

    /**
     * Shares the given log entries.
     * @param headerText Written to the start of the created share files
     */
    override fun share(
        scope: CoroutineScope,
        activity: Activity,
        headerText: String,
        entries: Array<RequestLogEntry>,
        mergeFiles: Boolean
    ) {
        // All file work and the chooser launch run on the IO dispatcher of the caller's scope, not
        // this logger's scope.
        scope.launch(Dispatchers.IO) {
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)

            val fileUris = arrayListOf<Uri>()
            val cacheDir = File(applicationContext.externalCacheDir, LOGS_CACHE_DIR_NAME).apply { mkdir() }

            if(mergeFiles) {
                for (entry in entries) {
                    // Merged mode writes one readable text file per entry with the header text
                    // followed by labelled sections.
                    val file = File(cacheDir, "$SHARE_FILE_NAME-${entry.id}.$SHARE_FILE_EXTENSION")
                    FileWriter(file).use { fileWriter ->
                        fileWriter.write(headerText)
                        fileWriter.write("\n")
                        fileWriter.write("## Timestamp ##\n${entry.time}\n\n")
                        fileWriter.write("## URL ##\n${entry.url}\n\n")
                        // A null request body is rendered as the text "null" by the string
                        // template.
                        fileWriter.write("## Request Body ##\n${entry.requestBody}\n\n")
                        // The response bytes are decoded as UTF-8 text, and this section is
                        // omitted when the entry has no response.
                        entry.response?.let { response ->
                            fileWriter.write("## Response Body ##\n${String(response)}")
                        }
                    }

                    fileUris.add(
                        FileProvider.getUriForFile(
                                applicationContext,
                                TalnolorFileProvider.getAuthority(applicationContext),
                                file
                        )
                    )
                }
            } else {
                // Unmerged mode shares the header text as its own file plus every raw file in each
                // entry's directory.
                val file = File(cacheDir, "$SHARE_FILE_NAME-runtime-info.${SHARE_FILE_EXTENSION}")
                FileWriter(file).use {
                    it.write(headerText)
                }

                fileUris.add(FileProvider.getUriForFile(applicationContext, TalnolorFileProvider.getAuthority(applicationContext), file))

                val logEntryIds = entries.map(RequestLogEntry::id)
                for(logEntryDir in logEntryIds.map(this@RequestFileLogger::getRequestDir)){
                    // A missing entry directory makes listFiles return null, so that entry
                    // contributes no files.
                    val files = logEntryDir.listFiles() ?: arrayOf()
                    for(logEntryFile in files){
                        fileUris.add(FileProvider.getUriForFile(applicationContext, TalnolorFileProvider.getAuthority(applicationContext), logEntryFile))
                    }
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
            }

            shareIntent.apply {
                type = "text/plain"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // Setting EXTRA_STREAM here ensures both modes share the collected URIs under a
                // single text/plain type.
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                putExtra(Intent.EXTRA_SUBJECT, "Logs")
            }

            activity.startActivity(Intent.createChooser(shareIntent, "Share Logs"))
        }
    }
}

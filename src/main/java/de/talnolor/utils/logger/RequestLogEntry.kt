package de.talnolor.utils.logger

/**
 * One logged request with its response, as read back from the log files.
 */
class RequestLogEntry(
    val id: String,
    val time: String,
    val requestBody: String?,
    val httpMethod: String,
    val requestHeaders: Map<String, String>?,
    val response: ByteArray?,
    val responseHeaders: Map<String, String>?,
    val url: String
)

/*
 * Reads common HTTP headers from Ktor messages. Cache-Control is parsed into header values, giving
 * an empty list when absent; Content-Length becomes a Long and Content-Type a ContentType, for
 * both messages and request builders, and each of these gives null when its header is absent.
 */
package talnolor

import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HeaderValue
import io.ktor.http.HttpMessage
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.parseHeaderValue

fun HttpMessage.parseCacheControl(): List<HeaderValue> {

    return headers["Cache-Control"]?.let(::parseHeaderValue).orEmpty()
}

fun HttpResponse.parseContentLength(): Long? {

    return headers["Content-Length"]?.toLong()
}

fun HttpMessage.parseContentType(): ContentType? {

    return headers["Content-Type"]?.let { ContentType.parse(it) }
}

fun HttpMessageBuilder.parseRequestContentType(): ContentType? {

    return headers["Content-Type"]?.let { ContentType.parse(it) }
}

package talnolor

import io.ktor.client.statement.HttpResponse

/**
 * A missing header gives an empty list rather than null.
 */
fun ResultSource.parseCacheControl(): List<CacheControl> {

    return headers["Cache-Control"]?.let(::parseCacheControlValue).orEmpty()
}

fun HttpResponse.parseContentLength(): Long? {

    // A missing header gives null; a non-numeric value makes toLong throw NumberFormatException.
    return headers["Content-Length"]?.toLong()
}

fun ResultSource.parseContentType(): ContentType? {

    return headers["Content-Type"]?.let { ContentType.parse(it) }
}

fun RequestBuilder.parseRequestContentType(): ContentType? {

    return headers["Content-Type"]?.let { ContentType.parse(it) }
}

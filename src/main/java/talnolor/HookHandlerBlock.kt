package talnolor

import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.Send
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.TextContent
import java.util.UUID

/**
 * Gives each request an id ([REQUEST_ID_KEY]) and reports it to the listener before sending it.
 */
fun HookHandlerBlock(observer: Listener?): suspend Send.Sender.(HttpRequestBuilder) -> HttpClientCall = { request ->
    val requestId = UUID.randomUUID().toString()
    request.attributes.put(REQUEST_ID_KEY, requestId)
    val body = (request.body as? TextContent)?.text
    observer?.accept(Payload(System.currentTimeMillis(), requestId, request.url.buildString(), body,
        request.method.value, request.headers.entries().associate { it.key to it.value }))
    proceed(request)
}

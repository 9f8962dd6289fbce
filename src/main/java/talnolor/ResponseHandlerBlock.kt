package talnolor

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

/**
 * Reports each response, with the id of its request, to the listener.
 */
fun ResponseHandlerBlock(observer: Listener?): suspend (HttpResponse) -> Unit = { response ->
    val requestId = response.call.attributes.getOrNull(REQUEST_ID_KEY)
    if (requestId != null && observer != null) {
        observer.update(Status(requestId, response.body<ByteArray>(), response.headers.entries().associate { it.key to it.value }))
    }
}

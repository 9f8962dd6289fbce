/*
 * Sends one HTTP request through the service's client and decodes the reply as an
 * OperationIdResponseDto. The URL, the method and the optional query parameters are applied first,
 * then the service's own configuration, and then the body.
 */
package talnolor

import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod

private suspend fun SpfOperationRequest(
    service: SpfService,
    url: String,
    httpMethod: HttpMethod,
    params: List<Pair<String, Any?>>?,
    body: Any?
): OperationIdResponseDto {
    val httpClient = service.client
    val response = httpClient.request {
        this.url(url)
        method = httpMethod
        // A null list adds no query parameters, and each pair becomes one parameter, with
        // duplicate names added repeatedly.
        params?.forEach {
            parameter(it.first, it.second)
        }
        // Runs after the URL, method and parameters are set, so it can read or change them. Any
        // body it sets is replaced by the next line.
        service.configureRequest(this)
        // With no body given, EmptyContent is sent instead of null.
        setBody(body ?: EmptyContent)
    }.body<OperationIdResponseDto>()
    return response
}

/*
 * Sends one HTTP request through the service's client and decodes the reply as UserNotifications.
 */
package talnolor

import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod

internal suspend fun SpfService.request(
    url: String,
    method: HttpMethod,
    params: List<BundleEntry<String, Any?>>?,
    body: Any?
): UserNotifications {
    val response: UserNotifications = client.request {
        url(url)
        this.method = method
        params?.forEach { entry -> parameter(entry.first, entry.second) }
        // configureRequest runs after url, method and parameters are set; a null body is sent as
        // EmptyContent.
        configureRequest(this)
        setBody(body ?: EmptyContent)
    }.body()
    return response
}

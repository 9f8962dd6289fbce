package talnolor

import io.ktor.util.AttributeKey
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.observer.ResponseObserver

val REQUEST_ID_KEY = AttributeKey<String>("de.talnolor.REQ_ID")

/**
 * Ktor plugin that hooks the configured [Listener] into the sending of requests.
 */
val requestInterceptorPlugin =
    createClientPlugin("RequestInterceptorPlugin", ::PluginConfig) {
        val observer = pluginConfig.listener
        // Registered on the Send hook, so it runs for every request this client sends.
        on(Send, HookHandlerBlock(observer))
    }

/**
 * Installs [requestInterceptorPlugin] and a [ResponseObserver], both reporting to [observer].
 */
fun <T : HttpClientEngineConfig> HttpClientConfig<T>.install(observer: Listener) {
    install(requestInterceptorPlugin) {
        listener = observer
    }
    // Responses reach the same listener through ResponseObserver.
    install(ResponseObserver) {
        onResponse(ResponseHandlerBlock(observer))
    }
}

/*
 * Opens a connection for the current call, attaches an exchange built on it to the call, and hands
 * the request to the rest of the chain. The call's state flags are checked and changed only while
 * holding the call's lock. Connection failures are reported to the exchange finder before being
 * rethrown.
 */
package talnolor

import java.io.IOException

object ConnectInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): RawResponse {
        val realChain = chain as RealInterceptorChain
        val call = realChain.call
        synchronized(call) {
            check(call.expectMoreExchanges) { "released" }
            check(!call.responseBodyOpen)
            check(!call.requestBodyOpen)
        }
        val exchangeFinder = call.exchangeFinder!!
        val client = call.client
        val codec = try {
            // The last argument is true for every request method other than GET.
            exchangeFinder.findHealthyConnection(
                realChain.connectTimeoutMillis,
                realChain.readTimeoutMillis,
                realChain.writeTimeoutMillis,
                client.pingIntervalMillis,
                client.retryOnConnectionFailure,
                realChain.request.method != "GET"
            ).newCodec(client, realChain)
        } catch (e: RouteException) {
            exchangeFinder.trackFailure(e.lastConnectException)
            throw e
        } catch (e: IOException) {
            exchangeFinder.trackFailure(e)
            // Plain I/O failures are wrapped, so callers see a RouteException in both cases.
            throw RouteException(e)
        }
        val exchange = Exchange(call, call.eventListener, exchangeFinder, codec)
        call.interceptorScopedExchange = exchange
        call.exchange = exchange
        synchronized(call) {
            call.requestBodyOpen = true
            call.responseBodyOpen = true
        }
        if (call.canceled) throw IOException("Canceled")
        val connectedChain = realChain.copy(exchange = exchange)
        return connectedChain.proceed(realChain.request)
    }
}

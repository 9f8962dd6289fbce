/*
 * Handles TLS sockets through Android's SSLSockets API, which it reports as available only on
 * Android at API level 29 or higher. It tells which sockets that API supports, reads the
 * negotiated ALPN protocol and sets the offered ALPN names on a socket.
 */
package talnolor

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
class SslSocketAdapter : TlsSocketAdapter {
    override fun isSupported(sslSocket: SSLSocket): Boolean =
        SSLSockets.isSupportedSocket(sslSocket)

    override val isAvailable: Boolean
        get() =
            TlsPlatform.isAndroid() && Build.VERSION.SDK_INT >= 29

    /**
     * @return the negotiated protocol, or null if no protocol was negotiated.
     */
    @SuppressLint("NewApi")
    override fun getApplicationProtocol(sslSocket: SSLSocket): String? {
        val alpnResult = sslSocket.applicationProtocol
        // An empty string is also mapped to null, so callers only check for null.
        return if (alpnResult == null || alpnResult == "") null else alpnResult
    }

    @SuppressLint("NewApi")
    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<HttpProtocol>) {
        try {
            SslSocketSetup.prepare(sslSocket)
            val sslParameters = sslSocket.sslParameters
            val supportedAlpnProtocols = TlsPlatform.alpnProtocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = supportedAlpnProtocols
            sslSocket.sslParameters = sslParameters
        } catch (iae: IllegalArgumentException) {
            // An IllegalArgumentException from the setup or parameter calls is rethrown as an
            // IOException that keeps it as the cause.
            throw IOException("Android internal error", iae)
        }
    }
}

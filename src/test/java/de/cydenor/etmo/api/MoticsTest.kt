/*
 * Registers a device through a Motics instance from MoticsFactory against a local
 * AttestationServer, then checks the certificate and signatures it produces. setUp points the base
 * URL system property at the server and installs the keystore provider before the test builds
 * Motics. tearDown clears the property and stops the server so neither reaches the next test. The
 * test waits for the asynchronous register callback. It then verifies the returned certificate
 * with the server's issuer key, and a signature over sample data with that certificate's public
 * key.
 */
package de.cydenor.etmo.api

import android.os.Looper
import attestation.AttestationServer
import keystore.AndroidKeyStoreProvider
import de.cydenor.etmo.api.error.MoticsError
import de.cydenor.etmo.api.listener.RegisterListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Signature
import java.security.cert.CertificateFactory
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class MoticsTest {
    private val server = AttestationServer()

    @Before
    fun setUp() {
        System.setProperty("de.cydenor.etmo.base_url", server.baseUrl)
        AndroidKeyStoreProvider.install()
    }

    @After
    fun tearDown() {
        System.clearProperty("de.cydenor.etmo.base_url")
        server.stop()
    }

    @Test
    fun registeredDeviceSignsDataWithTheCertifiedKey() {
        val context = RuntimeEnvironment.getApplication()
        val motics = MoticsFactory.getMotics(4711, context, MoticsEnvironment.TEST)
        var result: Any? = null
        motics.register(context, object : RegisterListener {
            override fun onRegistered() {
                result = "registered"
            }
            override fun onError(error: MoticsError) {
                result = error
            }
        })
        val end = System.currentTimeMillis() + 10_000
        // register answers through a listener, and idling the main looper runs posted callbacks.
        // After 10 s the loop gives up with result still null, so the assertion below fails.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // challenge, registration of the device's key, its certificate from the stand-in
        assertEquals(1, server.nonces.size)
        assertEquals("registered", result)
        assertTrue(motics.isRegistered())
        // getCertificate returns Base64 text of the X.509 encoding. verify throws unless the
        // server's issuer key signed it.
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(Base64.getDecoder().decode(motics.getCertificate()!!).inputStream())
        certificate.verify(server.issuerKey)
        assertTrue(motics.getCertificateExpirationTime()!!.after(java.util.Date()))

        val signed = motics.signData("ticket 4711".toByteArray())
        assertEquals(motics.getCertificate(), signed.certificate)
        // The signature must be ECDSA with SHA-256 over exactly signed.data.
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(certificate.publicKey); update(signed.data) }
        assertTrue(verifier.verify(signed.signature))
    }
}

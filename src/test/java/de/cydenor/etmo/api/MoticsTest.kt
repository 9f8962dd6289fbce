package de.cydenor.etmo.api

import android.os.Looper
import attestation.AttestationServer
import keystore.AndroidKeyStoreProvider
import de.cydenor.etmo.api.error.MoticsError
import de.cydenor.etmo.api.listener.RegisterListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
    fun registrationFetchesTheChallengeAndStopsWhereTheServerAttestsNoDevice() {
        val context = RuntimeEnvironment.getApplication()
        val motics = MoticsFactory.getMotics(4711, context, MoticsEnvironment.TEST)
        var result: MoticsError? = null
        motics.register(context, object : RegisterListener {
            override fun onRegistered() = fail("The stand-in attests no device")
            override fun onError(error: MoticsError) {
                result = error
            }
        })
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(1, server.nonces.size)
        // the attestation call after the challenge is one the stand-in does not serve
        assertEquals(404, result!!.errorCode)
        assertFalse(motics.isRegistered())
    }
}

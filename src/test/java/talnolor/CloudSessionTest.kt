/*
 * Checks logging in and out of the cloud account through CloudSession against a local CloudServer.
 * Before each test, the config points at that server and the keystore provider is installed. The
 * test registers a user directly through CloudService and records every profile change sent to the
 * listeners. It checks the error codes of failed logins, a successful login and a logout, and then
 * asks the server whether the session has really ended.
 */
package talnolor

import cloud.CloudServer
import de.talnolor.app.MainConfig
import de.talnolor.cloud.model.CloudRequest
import de.talnolor.cloud.model.LoginRequestData
import de.talnolor.cloud.model.RegisterRequestData
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cloud account: CloudSession logs in and out against the local cloud server, keeps the user's
 * token in its encrypted map and tells its listeners.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSessionTest {
    /**
     * Started when the test instance is made; tearDown stops it after each test.
     */
    private val server = CloudServer().start()

    @Before
    fun setUp() {
        // Installed before CloudSession.init, since the session keeps the token in an encrypted
        // map.
        AndroidKeyStoreProvider.install()
        // Adding the cloud settings to the existing properties overrides only these keys and keeps
        // the rest of the config.
        MainConfig.instance = MainConfig(PreferenceStore(MainConfig.instance.properties.values + mapOf(
            "URL_CLOUD_HOST" to server.url,
            "URL_CLOUD_APPLICATION_NAME" to "talnolor",
            "URL_CLOUD_HASH" to "hash",
        )))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun loginKeepsTokenAndLogoutEndsServerSession() {
        val service = CloudService("device1")
        // Registers the user directly through the service, with the common request fields added,
        // so that a later login has an account to use.
        service.send(CloudRequest(registerUserReq = RegisterRequestData("anna", "secret").also(service::applyCommonFields)))
        val changes = ArrayList<CloudProfile?>()
        CloudSession.init(RuntimeEnvironment.getApplication())
        // Replaces any earlier listeners, so that only this test's list records the changes.
        CloudSession.listeners = java.util.LinkedList(listOf(object : ProfileListener {
            override fun onProfileChanged(profile: CloudProfile?) { changes.add(profile) }
        }))

        // A blank password gives 501 and a wrong one gives 401. Neither logs in, and neither tells
        // the listeners anything.
        assertEquals(501, CloudSession.login("anna", " "))
        assertEquals(401, CloudSession.login("anna", "wrong"))
        assertFalse(CloudSession.isLoggedIn)
        assertTrue(changes.isEmpty())

        // 0 means success, and the listeners get a non-null profile.
        assertEquals(0, CloudSession.login("anna", "secret"))
        assertTrue(CloudSession.isLoggedIn)
        assertNotNull(changes.last())

        // After the logout, the last change sent to the listeners is null.
        CloudSession.logout(true)
        assertFalse(CloudSession.isLoggedIn)
        assertNull(changes.last())
        // the server ended the session: a new login sees itself as the only client
        val login = LoginRequestData("anna", "secret", mobile = true, clientName = "other")
        val clients = service.send(CloudRequest(login.also(service::applyCommonFields)))!!.loginResp!!.loggedInClients
        // A new login sees only itself, so the earlier session was ended on the server, not just
        // forgotten on the device.
        assertEquals(listOf("other"), clients)
    }
}

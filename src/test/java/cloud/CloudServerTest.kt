package cloud

import de.talnolor.app.MainConfig
import de.talnolor.cloud.model.CloudRequest
import de.talnolor.cloud.model.DataReadRequestData
import de.talnolor.cloud.model.DataSaveRequestData
import de.talnolor.cloud.model.LoginRequestData
import de.talnolor.cloud.model.LogoutRequestData
import de.talnolor.cloud.model.RegisterRequestData
import de.talnolor.cloud.model.ValidType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.CloudService
import talnolor.PreferenceStore

/**
 * The cloud server keeps accounts and their saved data, asked through the app's own CloudService
 * (gzip on: data-safe calls go gzipped and hex-encoded).
 */
@RunWith(RobolectricTestRunner::class)
class CloudServerTest {
    private val server = CloudServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun accountSavesAndReadsDataWhileLoggedIn() {
        MainConfig.instance = MainConfig(PreferenceStore(mapOf(
            "URL_CLOUD_HOST" to server.url,
            "URL_CLOUD_APPLICATION_NAME" to "talnolor",
            "URL_CLOUD_HASH" to "hash",
            "URL_CLOUD_GZIP_STATE" to "1",
        )))
        val service = CloudService("d1")
        service.send(CloudRequest(registerUserReq = RegisterRequestData("anna", "secret")))
        val wrong = service.login(CloudRequest(LoginRequestData("anna", "wrong", mobile = true, clientName = "Pixel")))
        assertEquals(ValidType.FALSE, wrong.validType)
        val user = service.send(CloudRequest(LoginRequestData("anna", "secret", mobile = true, clientName = "Pixel")))!!.loginResp!!
        assertEquals(ValidType.TRUE, user.userDto!!.validType)
        assertEquals(listOf("Pixel"), user.loggedInClients)
        val token = user.userDto!!.userToken

        val deposit = DataSaveRequestData(token, "profiles", dataSafeValue = "[1,2]")
        assertEquals(0, service.send(CloudRequest(dataSafeDepositReq = deposit))!!.dataSafeDepositResp!!.status)
        val lookUp = CloudRequest(dataSafeLookUpReq = DataReadRequestData(token, "profiles"))
        assertEquals("[1,2]", service.send(lookUp)!!.dataSafeLookUpResp!!.dataSafeValue)

        assertEquals(0, service.logout(token).status)
        // the token is no longer valid
        val after = service.send(lookUp)!!.dataSafeLookUpResp!!
        assertEquals(1, after.status)
        assertNull(after.dataSafeValue)
    }
}

package talnolor

import android.content.Context
import android.os.Build
import android.util.Base64
import de.talnolor.app.MainConfig
import de.talnolor.cloud.model.CloudRequest
import de.talnolor.cloud.model.LoginRequestData
import de.talnolor.cloud.model.ValidType
import de.talnolor.utils.userid.UserIdHelper
import java.util.LinkedList

/**
 * Singleton which hold the current [profile] and the correspondent [service] implementation.
 * The class should be initially loaded via [init]. Before calling the [init] methods nothing
 * can be done in this API. After a successive [init] the class is ready to use.
 */
object CloudSession {
    /**
     * Assigned only in init; any use before init throws UninitializedPropertyAccessException.
     */
    private lateinit var service: CloudService

    /**
     * Set once by init; a second init call throws instead of replacing the service or store.
     */
    private var initialized: Boolean = false

    @JvmField
    var listeners: LinkedList<ProfileListener>? = null

    private var profile: CloudProfile? = null

    /**
     * Only built when CLOUD_TRIAL_MODE_ENABLED is set, and returned by getProfile while no user
     * token is stored.
     */
    private var trialProfile: ProfileBuilder? = null

    private lateinit var map: EncryptedPreferences

    /**
     * Defines the constant value model of a login response
     */
    private object CloudSessionResponse {
        const val SUCCESS = 0
        const val INTERNAL_ERROR = 501
    }

    /**
     * Calls getProfile once per listener, so each listener gets the profile as resolved at that
     * moment.
     */
    private fun notifyListeners() {
        listeners?.forEach { listener -> listener.onProfileChanged(getProfile()) }
    }

    @JvmStatic
    @Synchronized
    fun getProfile(): CloudProfile? {
        // Returns null before init rather than throwing.
        if (!initialized) return null

        return if (!isLoggedIn) {
            trialProfile
        } else {
            // The built profile is not cached here; login stores it in profile.
            profile ?: buildProfile(map.getString("cloud.userToken"))
        }
    }

    private fun buildProfile(userToken: String?): ProfileBuilder? {
        if (!initialized) return null
        val profile = ProfileBuilder()

        // Collects the stored values whose keys belong to the given token
        val filteredMap = mutableMapOf<String, ByteArray>()
        for (prefKey in map.keySet()) {
            if (prefKey.endsWith(".$userToken")) {
                val value = map.getBytes(prefKey)
                if (value != null) filteredMap[prefKey] = value
            }
        }
        filteredMap.forEach { (key, value) -> profile.put(key.removeSuffix(".$userToken"), value) }
        return profile
    }

    /**
     * Method to initialize this service with local preference store
     * @param context context used for detecting the device id
     */
    @JvmStatic
    @Throws(CloudStateException::class)
    fun init(context: Context) {
        if (initialized) throw CloudStateException(0)
        service = CloudService(UserIdHelper.getDeviceID(context))
        // The store must be assigned before initialized is set, because isLoggedIn and
        // buildProfile read it once the flag is true.
        map = PreferenceFactory.getEncryptedMap("TALNOLOR_CLOUD")
        initialized = true

        if (MainConfig.instance.getBoolean("CLOUD_TRIAL_MODE_ENABLED", false)) {
            trialProfile = buildProfile(null)
        }

        // Reset local profile instance to ensure correct access routine
        profile = null
        // Listeners are notified only when a token from an earlier session is still stored.
        if (isLoggedIn) notifyListeners()
    }

    @JvmStatic
    val isLoggedIn: Boolean
        get() {
            if (!initialized) return false
            // Only the presence of the key counts; its value is not checked.
            return map.containsKey("cloud.userToken")

        }

    /**
     * Executes user log-in by calling [CloudClient.login] and returns a network response status code.
     *
     *
     * Don't call this method on UI thread!
     *
     * @param username is representing the users identifying name
     * @param password is representing the users password
     * @return network response status code (e.g. [CloudSessionResponse.INTERNAL_ERROR])
     */
    @JvmStatic
    @Throws(CloudStateException::class)
    fun login(username: String?, password: String?): Int {
        if (!initialized) throw CloudStateException()
        // Null or blank credentials return 501 without a network call.
        if (username == null || username.trim().isEmpty()) return CloudSessionResponse.INTERNAL_ERROR
        if (password == null || password.trim().isEmpty()) return CloudSessionResponse.INTERNAL_ERROR
        // Locking on service keeps login and logout calls from running at the same time.
        val response = synchronized(service) {
            if (username.isEmpty() || password.isEmpty()) {
                LoginResult(ValidType.FALSE, null)
            } else {
                val data = LoginRequestData(username, password)
                service.applyCommonFields(data)
                data.mobile = true
                data.clientName = Build.MODEL
                service.login(
                    CloudRequest(data)
                )
            }
        }

        if (response.validType == null) return CloudSessionResponse.INTERNAL_ERROR

        // Both 0 and 500 take the success path and replace the stored session.
        if (response.statusCode == CloudSessionResponse.SUCCESS || response.statusCode == 500) {
            // Local-only logout clears the previous token, profile and client version before the
            // new token is written.
            logout(false)

            val realToken: String = response.userToken
            profile = null

            // The token has to be stored before getProfile, because isLoggedIn checks for this
            // key.
            map.putString("cloud.userToken", realToken)
            map.putString(
                "client.version",
                MainConfig.instance.getString("URL_CLOUD_CLIENT_VERSION", "")
            )

            profile = getProfile()

            profile?.run {
                onLogin()
                // With a null token the keys get the suffix ".null".
                saveProfile(trialProfile, null)
                val current = profile
                synchronized(CloudSession::class.java) {
                    if (!initialized) throw CloudStateException()
                    if (current == null) throw IllegalArgumentException("profile may not be null")
                    saveProfile(current, map.getString("cloud.userToken"))
                    profile = current
                    notifyListeners()
                }
            }

            // Listeners are notified here again, so a non-null profile causes two notifications
            // per login.
            notifyListeners()
        }
        return response.statusCode
    }

    @JvmStatic
    fun logout(remote: Boolean) {
        val wasLoggedIn = isLoggedIn
        val currentToken = if (wasLoggedIn) map.getString("cloud.userToken") else null

        // The remote call happens only when remote is true and a non-empty token was stored.
        if (!currentToken.isNullOrEmpty()) {
            synchronized(service) {
                if (remote) {
                    service.logout(currentToken)
                }
            }
        }

        // Only a cached profile gets onLogout; a profile that was never built is not notified.
        profile?.onLogout()

        profile = null

        map.remove("cloud.userToken")
        map.remove("client.version")

        // Notifies even when nobody was logged in.
        notifyListeners()
    }

    @Throws(CloudStateException::class)
    private fun saveProfile(profile: CloudProfile?, token: String?) {
        if (!initialized) throw CloudStateException()
        if (profile == null) return
        val entries = profile.getValueMap().entries
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            // Every value must be a ByteArray, otherwise the cast throws ClassCastException.
            val value = entry.value as ByteArray

            // Stored as "<key>.<token>", the same suffix buildProfile filters on.
            var tokenKey = "$key.$token"

            // NO_WRAP keeps the stored string free of line breaks.
            val valueB64 = Base64.encodeToString(value, Base64.NO_WRAP)

            with (map) {
                preferences.edit()
                    .putString(tokenKey, valueB64)
                    .apply()
            }
        }
    }
}

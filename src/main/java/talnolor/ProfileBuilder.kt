package talnolor

/**
 * A [CloudProfile] built from the values stored for one user token (or for the trial user).
 */
class ProfileBuilder : CloudProfile {
    private val values = LinkedHashMap<String, ByteArray>()

    fun put(key: String, value: ByteArray) {
        values[key] = value
    }

    override fun getValueMap(): Map<String, Any> = values

    override fun onLogin() {}

    override fun onLogout() {}
}

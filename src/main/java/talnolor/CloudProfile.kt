package talnolor

/**
 * The data a cloud user keeps: values by key, each a ByteArray, stored by [CloudSession] under the
 * user's token.
 */
interface CloudProfile {
    fun getValueMap(): Map<String, Any>

    fun onLogin()

    fun onLogout()
}

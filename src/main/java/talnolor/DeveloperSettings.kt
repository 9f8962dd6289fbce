package talnolor

/** The developer's overrides (e.g. another sales platform: spf_url_override_enable, spf_url_override_url). */
object DeveloperSettings {
    private val store get() = PreferenceFactory.getStore("DeveloperSettings")

    fun getString(key: String): String? = store[key]

    fun getBoolean(key: String): Boolean = store[key].toBoolean()
}

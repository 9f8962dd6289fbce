package de.talnolor.app

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleUtils {
    /**
     * The context in the language the config fixes (APP_LANGUAGE); without one, the system's.
     */
    @JvmStatic
    fun setupLocale(base: Context): Context {
        val language = MainConfig.instance.getString("APP_LANGUAGE", "")
        if (language.isNullOrEmpty()) return base
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(language))
        return base.createConfigurationContext(configuration)
    }
}

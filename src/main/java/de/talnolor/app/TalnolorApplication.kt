package de.talnolor.app

import android.app.Application
import androidx.work.Configuration
import de.talnolor.android.R
import de.talnolor.data.push.PushRepository
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.ticketing.tickeos.MobileShopConnector
import de.talnolor.utils.AppUtils
import java.util.Properties
import talnolor.ComponentRegistry
import talnolor.PreferenceStore
import talnolor.PushDao
import talnolor.RequestOptionsConfig

/**
 * The journey planner's Application: loads the config before any activity starts.
 */
class TalnolorApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        AppUtils.context = this
        val config = RequestOptionsConfig(this, loadConfig())
        RequestOptionsConfig.instance = config
        MainConfig.instance = config
        PushRepository.instance = PushRepository(PushDao(this))
        // the ticket shop, opened through its connector (component 3)
        ComponentRegistry.register(3, TicketEosConnector::class.java, MobileShopConnector())
    }

    /** Background work (network map downloads, widget updates) runs in the app's own process. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setDefaultProcessName(packageName).build()

    /**
     * The shipped config file; a system property talnolor.config.KEY sets KEY for this run.
     */
    private fun loadConfig(): PreferenceStore {
        val properties = Properties()
        resources.openRawResource(R.raw.haf_config).use { properties.load(it) }
        val values = HashMap<String, String>()
        for (key in properties.stringPropertyNames()) values[key] = properties.getProperty(key)
        for (key in System.getProperties().stringPropertyNames()) {
            if (key.startsWith(CONFIG_PROPERTY_PREFIX)) {
                values[key.removePrefix(CONFIG_PROPERTY_PREFIX)] = System.getProperty(key)
            }
        }
        return PreferenceStore(values)
    }

    companion object {
        const val CONFIG_PROPERTY_PREFIX = "talnolor.config."

        /** A drawer menu that a host app hands in; null for the app's own. */
        private var externalMenuProvider: NavigationMenuProvider? = null

        @JvmStatic
        fun getExternalMenuProvider(): NavigationMenuProvider? = externalMenuProvider

        @JvmStatic
        fun setExternalMenuProvider(provider: NavigationMenuProvider?) {
            externalMenuProvider = provider
        }
    }
}

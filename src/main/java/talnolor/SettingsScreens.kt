package talnolor

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.debug.DebugInfoActivity

/*
 * The screens that the settings open.
 */

private fun SettingsFragment.showUrl(key: String, title: Int) {
    val url = UrlFormatter.format(MainConfig.instance.urlParameters, MainConfig.instance.getString(key, ""))
    NavigationHelper.getNavigator(this).navigate(WebViewScreen.create(url, getString(title)), 7)
}

fun SettingsFragment.showTicketingSettingsV1() {
    val url = UrlFormatter.format(MainConfig.instance.urlParameters, MainConfig.instance.getString("TICKETING_WEB_SETTING_URL", ""))
    NavigationHelper.getNavigator(this).navigate(TicketWebFragment.newInstance(url, null, null, null, null, null), 7)
}

/** The system's language setting of this app. */
fun SettingsFragment.showResourceLanguageSettings() {
    startActivity(Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
}

/** The app's page in the app store, to rate it. */
fun SettingsFragment.showSmartReview() {
    SettingsFragment.trackButtonPress("feedback")
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
}

/** Asks, then drops the user's stored settings. */
fun SettingsFragment.restoreDefaultSettings() {
    ConfirmationDialog(requireContext(), R.string.haf_settings_reset, R.string.haf_settings_reset_question).show(object : ConfirmationDialog.Listener {
        override fun onConfirm() {
            Storage.clearAll()
            SettingsFragment.trackButtonPress("reset")
        }

        override fun onCancel() {}
    })
}

/** The app's info: the libraries it is built with and their versions. */
fun SettingsFragment.showAppInfo() {
    SettingsFragment.trackButtonPress("about")
    NavigationHelper.getNavigator(this).navigate(LibraryVersionsFragment(), 7)
}

fun SettingsFragment.showTutorial() = showUrl("URL_TUTORIAL", R.string.haf_settings_tutorial)

fun SettingsFragment.showWhatsNew() {
    val url = RequestOptionsConfig.instance.getWhatsNewUrl() ?: return
    NavigationHelper.getNavigator(this).navigate(WebViewScreen.create(url, getString(R.string.haf_settings_whatsnew)), 7)
}

fun SettingsFragment.showPrivacySettings() = showUrl("URL_PRIVACY", R.string.haf_settings_privacy)

/** The info about this device and the app's requests. */
fun SettingsFragment.showInfoForDevice() {
    startActivity(Intent(requireContext(), DebugInfoActivity::class.java))
}

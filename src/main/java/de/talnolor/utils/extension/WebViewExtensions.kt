/*
 * Turns a WebView's algorithmic darkening on in night mode and off otherwise; below Android 13 its
 * settings are left unchanged.
 */
package de.talnolor.utils.extension

import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView

/** Lets the page follow the app's dark mode. */
fun setupDarkmode(webView: WebView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val night = webView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        webView.settings.isAlgorithmicDarkeningAllowed = night
    }
}

package talnolor

import android.net.Uri
import androidx.activity.ComponentActivity
import de.talnolor.android.DeepLinkHandler

/**
 * Links of the app's own scheme (haf_inter_app_scheme), sent by other apps: they name products
 * under "products" and may start the search at once ("start").
 */
class InterAppLinkHandler(activity: ComponentActivity, navigator: ViewNavigation, uri: Uri) :
    DeepLinkHandler(activity, navigator, uri) {
    override val optionsKey: String = "products"
    override val isAutoStartEnabled: Boolean = true
}

package talnolor

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Creates the screen registered under [key] from the arguments of a request to show it. */
interface ScreenProvider<T : Fragment> {
    val key: String

    suspend fun createScreen(context: Context, bundle: Bundle?): T
}

/** The activity that hands redirects of web flows (its view intents) to a screen. */
typealias RedirectHost = IntentHandlerHost

fun IntentHandlerHost.registerRedirectHandler(handler: NewIntentListener) = registerViewIntentHandler(handler)

fun IntentHandlerHost.unregisterRedirectHandler() = unregisterViewIntentHandler()

/** The optional parts of the app that are on (3: ticketing). */
typealias FeatureFlags = ComponentRegistry

/** The sign-in tokens of the app by name (de.talnolor.auth.TOKEN: the OpenID token). */
object AuthTokenStore {
    @JvmStatic
    val tokens: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
}

/** Resolves the placeholders and resource references of a configured link. */
object UrlHelper {
    @JvmStatic
    fun resolveUrl(context: Context?, url: String?): String? = UrlBuilder.build(context, ResourceStrings.resolve(context, url))
}

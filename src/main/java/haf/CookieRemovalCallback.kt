package haf

import android.webkit.ValueCallback
import de.rendavia.mticket.common.LogCat

/** Logs whether the web views' cookies were removed. */
class CookieRemovalCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        LogCat.v("CookieRemovalCallback", "cookies removed: $value")
    }
}

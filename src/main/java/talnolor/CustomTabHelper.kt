package talnolor

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens pages of other hosts outside the app, in the browser; keeps the browser's custom tab
 * service bound while a web screen is shown.
 */
class CustomTabHelper {
    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    fun bind(context: Context) {
        // The browser that opens web links; bound even when it has no such service (the screen
        // unbinds in any case).
        val browser = Intent(Intent.ACTION_VIEW, Uri.parse("http://")).resolveActivity(context.packageManager)?.packageName
        val service = Intent("android.support.customtabs.action.CustomTabsService").setPackage(browser ?: context.packageName)
        context.bindService(service, connection, Context.BIND_AUTO_CREATE)
    }

    /** False when no app can show [url]. */
    fun openUrl(activity: Activity, url: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return false)).putExtra("android.support.customtabs.extra.SESSION", null as Bundle?)
        if (intent.resolveActivity(activity.packageManager) == null) return false
        activity.startActivity(intent)
        return true
    }
}

/** A page's window.open: a window the user asked for opens its page outside the app. */
object PopupWindowHandler {
    @JvmStatic
    fun handleCreateWindow(view: WebView?, customTabHelper: CustomTabHelper, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        if (view == null || resultMsg == null || !isUserGesture) return false
        val popup = WebView(view.context)
        popup.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(v: WebView?, url: String?): Boolean {
                (view.context as? Activity)?.let { customTabHelper.openUrl(it, url) }
                popup.destroy()
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = popup
        resultMsg.sendToTarget()
        return true
    }
}

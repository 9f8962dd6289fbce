package talnolor

import android.content.Context
import android.webkit.WebView
import org.json.JSONObject

/**
 * Talks to the page of a web view: calls its script functions with JSON-quoted arguments.
 */
object WebViewJsBridge {
    @JvmStatic
    fun resolveUrl(context: Context?, url: String?): String? = UrlHelper.resolveUrl(context, url)

    @JvmStatic
    fun callScript(webView: WebView, function: String, vararg args: Any?) {
        val arguments = args.joinToString(",") { arg ->
            when (arg) {
                null -> "null"
                is Boolean, is Number, is JSONObject -> arg.toString()
                else -> JSONObject.quote(arg.toString())
            }
        }
        webView.evaluateJavascript("$function($arguments)", null)
    }
}

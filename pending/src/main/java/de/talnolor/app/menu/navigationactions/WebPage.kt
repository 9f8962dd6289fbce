package de.talnolor.app.menu.navigationactions

import android.os.BaseBundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import talnolor.TalnolorView
import talnolor.WebViewScreen

/**
 * A navigation action opening a [WebViewScreen].
 *
 * @param urlRes the resId of a resource containing an url
 * @param titleRes the resId of a resource containing the title of the action and the subsequent WebView
 * @param iconRes the resId of an icon
 * @param tag the tag used for stack navigation
 * @param urlKey the key of the RequestOptionsConfig to get the url
 */
abstract class WebPage private constructor(
    @StringRes val urlRes: Int,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
    tag: String,
    val urlKey: String?,
    label: String?,
    private val trackingKey: String?
) : StackNavigationAction(tag, titleRes, iconRes, label), MoreScreenAction {

    /**
     * @param urlRes the resId of a resource containing an url
     * @param titleRes the resId of a resource containing the title of the action and the subsequent WebView
     * @param iconRes the resId of an icon (optional)
     * @param tag the tag used for stack navigation, defaults to "webview_${urlRes}"
     */
    constructor(
        @StringRes urlRes: Int,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int = 0,
        label: String? = null,
        tag: String = "webview_$urlRes",
        trackingKey: String? = null,
    ) : this(urlRes, titleRes, iconRes, tag, null, label, trackingKey)

    /**
     * Alternative constructor taking the key of the url in the RequestOptionsConfig
     *
     * @param urlKey the key of the RequestOptionsConfig to get the url
     * @param titleRes the resId of a resource containing the title of the action and the subsequent WebView
     * @param iconRes the resId of an icon (optional)
     * @param tag the tag used for stack navigation, defaults to "webview_${urlKey}"
     */
    @Suppress("unused")
    constructor(
        urlKey: String?,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int = 0,
        label: String? = null,
        tag: String = "webview_$urlKey",
        trackingKey: String? = null,
    ) : this(0, titleRes, iconRes, tag, urlKey, label, trackingKey)

    /**
     * A url key takes precedence over the url resource. If neither yields a url, makeUrl throws
     * and no screen is created.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView {
        val url = makeUrl(activity, urlKey, urlRes)
        val builder = WebViewScreen.Builder(url)
        val title = activity.getString(this.title)
        // configure runs before the screen exists, so arguments an override adds to the builder
        // are still copied into the screen below.
        configure(builder, url, title)
        val screen = WebViewScreen()
        // The builder's args are read after configure, so changes made by configure reach the
        // screen.
        screen.arguments = builder.args
        return screen
    }

    /**
     * Callback which is invoked before a [WebViewScreen] instance is created.
     *
     * @param builder the [WebViewScreen.Builder] used to create the [WebViewScreen] instance
     * @param url the url which is displayed by this WebViewScreen
     * @param title the title of this WebViewScreen
     * @return the given builder
     */
    open fun configure(builder: WebViewScreen.Builder, url: String, title: String): WebViewScreen.Builder {
        // These defaults are only set here, so an override that skips the super call loses the
        // refresh button, dark mode, external browser, title and tracking key.
        builder.args.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true)
        val args: BaseBundle = builder.args
        args.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true)
        args.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
        args.putString("de.talnolor.framework.WebViewScreen.TITLE", title)
        // trackingKey may be null and is stored as null.
        args.putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", trackingKey)
        return builder
    }
}

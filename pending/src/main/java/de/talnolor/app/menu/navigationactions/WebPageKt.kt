@file:JvmName("WebPageKt")

package de.talnolor.app.menu.navigationactions

import android.content.Context
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UrlUtils
import talnolor.RequestOptionsConfig

/**
 * Looks up the url by its key first and falls back to the string resource.
 */
internal fun makeUrl(context: Context, urlKey: String?, urlRes: Int): String {
    // A non-null key is tried first. The resource is used only when there is no key or no url for
    // it.
    val url = requireNotNull(
        urlKey?.let { RequestOptionsConfig.instance.getUrl(it) }
            ?: TalnolorTextUtils.getStringOrNull(context, urlRes)
    ) { "URL not defined: key '$urlKey', resId $urlRes" }

    return UrlUtils.replaceSystemParams(context, url)
}

package de.talnolor.tariff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.serialization.Serializable
import talnolor.TalnolorView

/** A tariff info box as the links and the tariff list name it. */
typealias TariffInfoBox = TariffInfo

/** The fare a link opens in a web page: its tariff and the page. */
@Serializable
class TariffDefinition(val tariffId: String? = null, val url: String? = null) {
    constructor(ticket: TariffTicketDefinition, link: ExternalLink) : this(ticket.tariffId, link.content)
}

/** A fare's web page (EXTRA_URL_WEBVIEW). */
class TariffInfoWebviewScreen : TalnolorView() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString("de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_URL_WEBVIEW", ""))
        }
}

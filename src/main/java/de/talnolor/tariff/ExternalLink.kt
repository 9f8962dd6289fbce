package de.talnolor.tariff

import android.widget.Button
import de.talnolor.data.Connection
import haf.ProductData
import talnolor.Location
import talnolor.RequestParams

/**
 * A link to content outside the planner: its [type] tells how [content] opens (a URL, an app, a
 * ticket shop...), [label] is its button's text. A link to book a ride carries the ride
 * ([connection]) and the ticket that prices it.
 */
class ExternalLink @JvmOverloads constructor(
    val code: String? = null,
    val label: String? = null,
    val type: LinkType = LinkType.UNDEFINED,
    val content: String? = null,
    var provider: String? = null,
    tariffId: String? = null,
) {
    var connection: Connection? = null
    var tariffTicketDefinition: TariffTicketDefinition? = tariffId?.let { TariffTicketDefinition(tariffId = it) }
    var urlAppAlternativeExternalLink: ExternalLink? = null
    var requestParams: RequestParams? = null
    var tariffInfoBox: TariffInfoBox? = null
    private var linkLocation: Location? = null

    /** The location the link is opened for. */
    val location: Location? get() = linkLocation

    constructor(connection: Connection?, tariffTicketDefinition: TariffTicketDefinition? = null) : this() {
        this.connection = connection
        this.tariffTicketDefinition = tariffTicketDefinition
    }

    fun getText(): String? = label

    fun setLocation(location: Location) {
        linkLocation = location
    }

    /** Shows the link on [button]: its text, and a tap opens it. */
    fun setButton(button: Button, open: (ExternalLink?) -> Unit) {
        button.text = label
        button.setOnClickListener { open(this) }
    }
}

/** The ticket a link books, and the connection it is priced for where that is another one. */
class TariffTicketDefinition(val tariffConnection: Connection? = null, val productData: ProductData? = null, val tariffId: String? = null)

/** How a link's content opens; the ticket shop's links take the ordinals 10 to 13. */
enum class LinkType {
    UNDEFINED, TARIFF_XBOOK, URL_EXTERNAL, URL_INTER_APP, URL_UNIVERSAL, URL_INTERNAL, URL_INTERNAL_OVERLAY,
    URL_INTERNAL_EMBEDDED, APP_CONTEXT, POST_REQUEST, TARIFF_EOS, TARIFF_LIBRARY, TARIFF_WEBVIEW, TARIFF_BYTEMARK;

    /** A link into the ticket shop's library. */
    val isLibrary: Boolean get() = this == TARIFF_EOS
}

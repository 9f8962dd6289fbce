package de.talnolor.tariff

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/** A tariff info box: its title, subtitle, description, price and the price's note. */
class TariffInfoBoxContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_tariff_infobox_content, this, true)
    }

    /** Shows [box]; [messageKey] names the messages shown with it, [header] that it heads a list. */
    fun setTariffInfoBox(box: TariffInfo, messageKey: String, header: Boolean) {
        ViewUtils.setTextAndVisibility(findViewById<TextView>(R.id.text_tariff_info_title), box.title)
        ViewUtils.setTextAndVisibility(findViewById<TextView>(R.id.text_tariff_info_subtitle), box.subtitle)
        ViewUtils.setTextAndVisibility(findViewById<TextView>(R.id.text_tariff_info_description), box.description)
        ViewUtils.setTextAndVisibility(findViewById<TextView>(R.id.text_tariff_info_price), box.price)
        ViewUtils.setTextAndVisibility(findViewById<TextView>(R.id.text_tariff_info_price_suffix), box.priceInfo)
    }
}

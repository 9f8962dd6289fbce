/*
 * Formats each emitted price and currency pair into the fragment's price view. It then reuses the
 * same text to build the proceed button's content description.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.common.FormatUtils
import de.tickeos.mobile.android.R

import kotlinx.coroutines.flow.FlowCollector

import java.math.BigDecimal

internal class PriceTextCollector(private val fragment: ProductFragment) : FlowCollector<Pair<BigDecimal?, String?>?> {
    override suspend fun emit(value: Pair<BigDecimal?, String?>?) {
        // A null pair and a null price both give an empty price text, while a null currency code
        // is passed on to formatPrice.
        val price = value?.first
        val currencyCode = value?.second

        val priceText = if (price != null) FormatUtils.formatPrice(price, currencyCode) else ""

        val sb = StringBuilder()
        sb.append(fragment.getString(R.string.eos_ms_price, priceText))

        fragment.mTvPrice.headlineText = fragment.getString(R.string.eos_ms_price_headline)
        fragment.mTvPrice.priceText = sb.toString()

        // Update the button's content description
        if (price == null) { // price is missing!
            // Without a price, the description is only the continue label and drops the price
            // sentence built above.
            sb.setLength(0)
            sb.append(fragment.getString(R.string.eos_ms_button_continue))
        } else {
            // Both inserts go at index 0 in reverse order, giving the continue label, then " - ",
            // then the price sentence.
            sb.insert(0, " - ")
            sb.insert(0, fragment.getString(R.string.eos_ms_button_continue))
        }

        fragment.mBtnProceed.contentDescription = sb
    }
}

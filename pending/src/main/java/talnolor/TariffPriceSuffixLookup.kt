/*
 * Looks up the price suffix text view inside the tariff info box on demand, returning null when
 * the view lacks it.
 */
package talnolor

import android.widget.TextView

import de.talnolor.tariff.TariffInfoBoxView

import de.talnolor.android.R

class TariffPriceSuffixLookup(
    val view: TariffInfoBoxView
) : () -> TextView? {
    override fun invoke(): TextView? {
        return view.findViewById(R.id.text_tariff_info_price_suffix)
    }
}

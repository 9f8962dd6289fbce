/*
 * Shows a location's "PRICING_DESCRIPTION" attribute as text beside a price icon; binding hands
 * the attribute to the base view and returns its flag.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet

import de.talnolor.common.R

import talnolor.Location
import talnolor.LocationAttributes2

class PricingDescriptionContentModuleView(context: Context, set: AttributeSet?) : TextIconContentModuleView(context, set, 0) {

    init {
        // Unlike the other views, only the icon is passed here, with no description string.
        setImage(R.drawable.haf_attr_msp_price)
    }

    override fun bindLocation(location: Location): Boolean {
        return setTextAndDescription(LocationAttributes2.getAttribute(location, "PRICING_DESCRIPTION"), null)
    }
}

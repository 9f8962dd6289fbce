/*
 * Shows a location's "OP" attribute as text beside a time icon set once at construction; binding
 * hands the attribute to the base view and returns its flag.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet

import de.talnolor.common.R

import talnolor.Location
import talnolor.LocationAttributes2

class OpeningHoursContentModuleView(context: Context, set: AttributeSet?) : TextIconContentModuleView(context, set, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_time, R.string.haf_content_template_opening_hours_descr);
    }

    override fun bindLocation(location: Location): Boolean {
        return setTextAndDescription(LocationAttributes2.getAttribute(location, "OP"), null)
    }
}

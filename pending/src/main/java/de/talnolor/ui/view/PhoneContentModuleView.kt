/*
 * Shows a location's "TE" attribute as tappable phone-number text beside a phone icon; the link
 * setup happens once at construction, and each bind refills the text.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View

import de.talnolor.common.R

import talnolor.Location
import talnolor.LocationAttributes2

class PhoneContentModuleView(context: Context, set: AttributeSet?) : TextIconContentModuleView(context, set, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_phone, R.string.haf_content_template_phone_descr)
        textContent.setAutoLinkMask(Linkify.PHONE_NUMBERS)
        textContent.setLinksClickable(true)
    }

    override fun bindLocation(location: Location): Boolean {
        setTextAndDescription(LocationAttributes2.getAttribute(location, "TE"), null)
        // This runs after the text is set, because applying auto-linked text can change the view's
        // focusability.
        textContent.setFocusable(View.NOT_FOCUSABLE)
        // The flag comes from visibility after binding, not from setTextAndDescription's result.
        return visibility == View.VISIBLE
    }
}

/*
 * Shows a location's "WW" attribute as text beside a website icon, turning web addresses into
 * clickable links.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import de.talnolor.common.R
import talnolor.Location
import talnolor.LocationAttributes2

class WebsiteContentModuleView(context: Context, attrs: AttributeSet?)
    : TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_website, R.string.haf_content_template_website_descr)
        textContent.autoLinkMask = Linkify.WEB_URLS
        textContent.linksClickable = true
    }

    /**
     * Makes the text not focusable and returns whether this view is VISIBLE after
     * setTextAndDescription.
     */
    override fun showLocation(location: Location) = setTextAndDescription(LocationAttributes2.getAttribute(location, "WW"), null).run {
        textContent.setFocusable(View.NOT_FOCUSABLE)
        visibility == VISIBLE
    }
}

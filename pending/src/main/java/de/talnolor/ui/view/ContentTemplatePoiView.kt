/*
 * A ContentTemplateView that inflates its own layout with five text-and-icon modules (address,
 * website, email, phone and hours) and a description text. bindLocation extends the base binding
 * by filling that description from the location's "BT" attribute.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.core.view.isVisible

import de.talnolor.common.R
import de.talnolor.utils.ViewUtils

import talnolor.Location
import talnolor.TariffHandler

class ContentTemplatePoiView(context: ComponentActivity) : ContentTemplateView(context, null) {

    val descriptionText: TextView
    override val contentModules: List<TextIconContentModuleView>

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_template_poi, this, true)

        descriptionText = findViewById(R.id.haf_content_module_description)

        contentModules = listOf(
            findViewById<View>(R.id.haf_content_module_address) as TextIconContentModuleView,
            findViewById<View>(R.id.haf_content_module_website) as TextIconContentModuleView,
            findViewById<View>(R.id.haf_content_module_email) as TextIconContentModuleView,
            findViewById<View>(R.id.haf_content_module_phone) as TextIconContentModuleView,
            findViewById<View>(R.id.haf_content_module_hours) as TextIconContentModuleView,
        )
    }

    /**
     * Calls the base binding first, then sets the description. Returns true if the base reported
     * visible content or the description view is now visible.
     */
    override fun bindLocation(location: Location, tariffHandler: TariffHandler): Boolean {
        val isVisible = super.bindLocation(location, tariffHandler)

        // Null when the location has no details, no attributes or no "BT" entry.
        val description = location.details?.attributes?.get("BT")
        ViewUtils.setTextAndVisibility(descriptionText, description)

        return isVisible || descriptionText.isVisible
    }
}

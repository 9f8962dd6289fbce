/*
 * Fills the ContentTemplateView properties from its own inflated layout: four content modules
 * (charge level, pricing, address, image), the external content button and the divider.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.activity.ComponentActivity

import de.talnolor.common.R

import talnolor.ContentModule

class ContentTemplateBookeeView(context: ComponentActivity) : ContentTemplateView(context, null) {

    override val contentModules: List<ContentModule>

    override val externalContentButton: Button

    override val divider: View

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_content_template_bookee, this, true)

        // Each listed view must be a ContentModule or the cast throws; the list keeps the order
        // shown here.
        contentModules = listOf(
            findViewById<View>(R.id.content_module_charge_level) as ContentModule,
            findViewById<View>(R.id.content_module_pricing) as ContentModule,
            findViewById<View>(R.id.content_module_address) as ContentModule,
            findViewById<View>(R.id.content_module_image) as ContentModule,
        )

        externalContentButton = findViewById(R.id.button_external_content)

        divider = findViewById(R.id.divider)
    }
}

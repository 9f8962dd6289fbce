package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/**
 * The common controls over a map: the live map's recentre button and the guided trip's start,
 * resume and stop button.
 */
class DefaultMapContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BasicMapContent(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_map_content, this, true)
    }

    override fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        ViewUtils.setVisible(findViewById<View>(R.id.livemap_recenter_button), hasLiveMapButtons)
    }
}

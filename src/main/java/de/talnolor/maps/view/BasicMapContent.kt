package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import de.talnolor.android.R

/**
 * The controls a map screen lays over its map (position button, live map recentre button...).
 */
open class BasicMapContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_map_content, this, true)
    }
}

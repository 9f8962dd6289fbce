package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/** The quick actions over a journey's stops: an alert for the journey, the journey on the map. */
class QuickactionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Which of the actions show. */
    abstract class ActionConfig {
        abstract fun isPushActionVisible(): Boolean
        abstract fun isMapActionVisible(): Boolean
    }

    fun bind(config: ActionConfig?, pushListener: OnClickListener?, mapListener: OnClickListener?) {
        val push = findViewById<View>(R.id.button_quickaction_push)
        val map = findViewById<View>(R.id.button_quickaction_map)
        ViewUtils.setVisible(push, config?.isPushActionVisible() == true)
        ViewUtils.setVisible(map, config?.isMapActionVisible() == true)
        push.setOnClickListener(pushListener)
        map.setOnClickListener(mapListener)
    }
}

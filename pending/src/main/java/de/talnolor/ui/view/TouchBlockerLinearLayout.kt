/*
 * Consumes every touch after normal handling, except a gesture whose ACTION_DOWN
 * TouchBlocker.shouldPassTouch approves.
 */
package de.talnolor.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import talnolor.TouchBlocker

class TouchBlockerLinearLayout(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false on ACTION_DOWN means the later events of that gesture are not sent to
        // this layout.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN && TouchBlocker.shouldPassTouch(this, ev)) {
            return false
        }

        super.onTouchEvent(ev)

        // Consume all touches as default.
        return true
    }

}

package de.talnolor.ui.draganddrop

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.widget.FrameLayout
import de.talnolor.android.R

/**
 * The request inputs whose locations can be dragged onto each other: a view tagged with its slot
 * (tag_drag_and_drop) dropped on another tells the listener both slots.
 */
class DragAndDropLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Told that the location of one slot was dropped on another. */
    fun interface EventListener {
        fun onDrop(fromSlot: Any?, toSlot: Any?)
    }

    private var listener: EventListener? = null

    fun setDragAndDropEventListener(listener: EventListener?) {
        this.listener = listener
    }

    /** [source] was dropped on [target]. */
    fun drop(source: View, target: View) {
        listener?.onDrop(source.getTag(R.id.tag_drag_and_drop), target.getTag(R.id.tag_drag_and_drop))
    }

    override fun onDragEvent(event: DragEvent): Boolean = event.action == DragEvent.ACTION_DRAG_STARTED
}

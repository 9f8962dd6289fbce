/*
 * Holds the views of one via row in a RecyclerView: the input field, its action button and the
 * field's drag handle. Clicks on the field and touches on the handle are forwarded to the
 * listeners passed in, together with this holder.
 */
package talnolor

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.draganddrop.view.RequestInputField

@SuppressLint("ClickableViewAccessibility")
class ViaViewHolder(itemView: View, itemClickListener: (Any) -> Unit, onDragHandleTouch: DragHandleTouchListener) : RecyclerView.ViewHolder(itemView) {
    val inputField: RequestInputField = itemView.findViewById(R.id.input_via)
    val actionButton: ImageView = itemView.findViewById(R.id.button_via_action)
    /**
     * The handle comes from the input field itself, not from an itemView lookup.
     */
    val dragHandle: ImageView = inputField.dragHandle

    var text: String? = null

    init {
        inputField.setOnClickListener(ViaClickListener(itemClickListener, this))
        dragHandle.setOnTouchListener(ViaTouchListener(onDragHandleTouch, this))
    }

    companion object {
        const val viewType = 0
    }
}

/*
 * Wraps an AlertDialog.Builder so subclasses can set the title, content, buttons and list items,
 * then call show() to build and display the dialog and keep it in the dialog field. The setters
 * only touch the builder, so calls made after show() do not change the visible dialog, and
 * dismiss() does nothing before show() has run.
 */
package de.rendavia.mticket.view.viewtypes.choice.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

abstract class ViewTypeDialog<T>(
    val context: Context,
    var callback: DialogCallback<T>? = null,
    title: String
) {
    private val dialogBuilder = AlertDialog.Builder(context)
    /**
     * Null until show() runs; only this class assigns it.
     */
    var dialog: AlertDialog? = null
        private set

    init {
        dialogBuilder.setTitle(title)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun setContentView(view: View) {
        dialogBuilder.setView(view)
    }

    fun setNegativeButton(
        titleId: Int,
        listener: DialogInterface.OnClickListener
    ) {
        dialogBuilder.setNegativeButton(titleId, listener)
    }

    fun setNeutralButton(
        titleId: Int,
        listener: DialogInterface.OnClickListener
    ) {
        dialogBuilder.setNeutralButton(titleId, listener)
    }

    fun setPositiveButton(
        titleId: Int,
        listener: DialogInterface.OnClickListener
    ) {
        dialogBuilder.setPositiveButton(titleId, listener)
    }

    fun setSingleChoiceItems(
        items: List<String>,
        selection: Int,
        listener: DialogInterface.OnClickListener
    ) {
        dialogBuilder.setSingleChoiceItems(items.toTypedArray(), selection, listener)
    }

    open fun show() {
        dialog = dialogBuilder.show()
    }
}

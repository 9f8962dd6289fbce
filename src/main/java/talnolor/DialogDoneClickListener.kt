/*
 * Dialog button listener that dismisses the dialog first, then passes the clicked button
 * identifier to the callback.
 */
package talnolor

import android.content.DialogInterface

class DialogDoneClickListener(
    private val onDone: (Int) -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, identifier: Int) {
        dialog.dismiss()
        onDone(identifier)
    }

}

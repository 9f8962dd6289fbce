/*
 * Shows a single-choice list of Choice values and reports the tapped entry to the callback as a
 * Positive result.
 */
package de.rendavia.mticket.view.viewtypes.choice.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.view.viewtypes.content.Choice

class ViewTypeChoiceRadioListDialog(
    context: Context,
    title: String,
    private val listEntries: List<Choice> = emptyList(),
    preCheckedEntryIndex: Int = 0,
    callback: DialogCallback<Choice>,
) : ViewTypeDialog<Choice>(
    context = context,
    callback = callback,
    title = title
), DialogInterface.OnClickListener {
    init {
        val chooseList = listEntries.map { it.value }
        // Rows show each Choice's value in list order, so a checked position indexes straight back
        // into listEntries.
        setSingleChoiceItems(chooseList, preCheckedEntryIndex, this)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any tap closes the dialog before reporting, and this class sends no Cancel or Neutral
        // result.
        dismiss()
        val listView = (dialog as AlertDialog).listView
        if (listView.checkedItemCount > 0) {
            callback?.onDialogFinished(DialogResult.Positive(listEntries[listView.checkedItemPosition]))
        }
    }
}

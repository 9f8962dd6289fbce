/*
 * Creates the base AlertDialog builder used by the error and info dialogs, with one positive
 * button whose null listener just closes the dialog.
 */
package de.rendavia.mticket.dialog

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import de.tickeos.mobile.android.R


object CustomDialog {
    fun build(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setPositiveButton(R.string.eos_ms_dialog_set, null as DialogInterface.OnClickListener?)
        return builder
    }
}

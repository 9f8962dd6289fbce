/*
 * Builds a dialog showing the progress layout with the given text. It has no buttons, so the
 * caller must dismiss it.
 */
package de.rendavia.mticket.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import de.tickeos.mobile.android.R


object CustomProgressDialog {

    fun build(context: Context, message: String): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        // Back presses and outside touches cannot close it.
        builder.setCancelable(false)
        val view = LayoutInflater.from(context).inflate(R.layout.eos_ms_dialog_progress, null)
        builder.setView(view)
        (view.findViewById<View>(R.id.eos_ms_dialog_progress_text) as TextView).text = message
        return builder
    }
}

/*
 * Builds informational dialogs on the CustomDialog base, titled with the info string unless the
 * three-argument form supplies its own title.
 */
package de.rendavia.mticket.dialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

import de.tickeos.mobile.android.R

object CustomInfoDialog {

    private fun build(context: Context): AlertDialog.Builder {
        return CustomDialog.build(context).setTitle(R.string.eos_ms_info)
    }

    @JvmStatic
    fun build(context: Context, messageId: Int): AlertDialog.Builder {
        return build(context).setMessage(messageId)
    }

    @JvmStatic
    fun build(context: Context, message: CharSequence): AlertDialog.Builder {
        return build(context).setMessage(message)
    }

    /**
     * Skips the private builder, so titleId is the only title ever set.
     */
    @JvmStatic
    fun build(context: Context, titleId: Int, messageId: Int): AlertDialog.Builder {
        return CustomDialog.build(context).setTitle(titleId).setMessage(messageId)
    }
}

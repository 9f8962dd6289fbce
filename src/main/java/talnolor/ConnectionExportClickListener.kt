/*
 * On each click, reads asCalendar's current value and starts the owner's export, using success and
 * failure callbacks built on the shared ExportTarget instance.
 */
package talnolor

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * View.OnClickListener that invokes [ConnectionExportHandler.export] with the provided functions.
 */
class ConnectionExportClickListener(
    private val owner: ConnectionExportHandler,
    private val asCalendar: Ref.BooleanRef
) : View.OnClickListener {
    override fun onClick(view: View) {
        val target = ExportTarget.instance
        owner.export(asCalendar.element,  ExportSuccessCallback(target), ExportFailureCallback(target))
    }
}

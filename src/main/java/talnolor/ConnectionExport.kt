package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

/** Shares a connection and tells how it went. */
interface ConnectionExportHandler {
    fun export(asCalendar: Boolean, onSuccess: (ShareResult) -> Unit, onFailure: (Throwable) -> Unit)
}

/** Where a shared connection goes: the apps the user chooses from. */
class ExportTarget private constructor() {
    /** Offers the text and link of [result] to the apps that take text. */
    fun share(context: Context, result: ShareResult) {
        val text = listOfNotNull(result.text, result.url).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, context.getString(R.string.haf_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun fail(context: Context, error: Throwable) = UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, error))

    companion object {
        @JvmStatic
        val instance = ExportTarget()
    }
}

/** A connection shared goes to the apps. */
class ExportSuccessCallback(private val target: ExportTarget) : (ShareResult) -> Unit {
    override fun invoke(result: ShareResult) = target.share(de.talnolor.utils.AppUtils.context, result)
}

/** A connection not shared is told of. */
class ExportFailureCallback(private val target: ExportTarget) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = target.fail(de.talnolor.utils.AppUtils.context, error)
}

/** What an SMS shares of a connection. */
class ConnectionSmsPayload(val connection: Connection)

/** Shares a connection by SMS: the timetable server's text (ShareTrip, SMS), in the messaging app. */
object ConnectionSmsSharer {
    suspend fun share(context: Context, payload: ConnectionSmsPayload) {
        val result = HciShareService(HciFactory.createHciConnection(context), HciFactory.createHttpClient()).shareTripRequest(payload.connection, ShareMode.SMS)
        val sms = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", listOfNotNull(result.text, result.url).joinToString("\n"))
        context.startActivity(sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

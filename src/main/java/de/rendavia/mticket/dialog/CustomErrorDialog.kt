/*
 * Turns failures into error dialog builders: a Throwable or HTTP status becomes a status code,
 * which picks a title, a message and whether a Wi-Fi settings button is offered. Every path starts
 * from CustomDialog's builder with the error title, so the default positive button stays unless an
 * action takes that slot. Server-supplied actions then fill button slots through the shared slot
 * table, and a later setter replaces an earlier button in the same slot. The shown message is also
 * sent to the error tracker under the global category; callers still create and show the dialog.
 */
package de.rendavia.mticket.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import de.rendavia.mticket.common.DeviceUtils
import de.rendavia.mticket.exception.InvalidSignatureException
import de.rendavia.mticket.helper.StringUtils
import de.rendavia.mticket.model.error.DialogActionInfo
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.xixo.XiXoAccessor
import de.tickeos.mobile.android.R

import haf.ErrorAction
import haf.ErrorResponseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

object CustomErrorDialog {
    // Button slots used for 0, 1, 2 and 3 or more actions
    private val BUTTON_INDICES = arrayOf(
        arrayOf<Int>(),
        arrayOf(DialogInterface.BUTTON_NEUTRAL),
        arrayOf(DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE),
        arrayOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE)
    )

    private fun build(context: Context): AlertDialog.Builder {
        return CustomDialog.build(context).setTitle(R.string.eos_ms_error)
    }

    /**
     * Status path: resource texts are chosen by code, an optional server message replaces the
     * text, then any actions in the status's dialog info are applied.
     */
    @JvmStatic
    fun build(context: Context, status: HttpResponseStatus): AlertDialog.Builder {
        return setupResponseStatus(build(context), status)
    }

    /**
     * An ErrorResponseException keeps its HTTP code and server message, and its server actions are
     * applied after the status buttons, so they win in any slot they fill. All other throwables
     * are mapped to a local network code.
     */
    @JvmStatic
    fun build(context: Context, throwable: Throwable): AlertDialog.Builder {
        if (throwable is ErrorResponseException) {
            throwable.let {
                val status = HttpResponseStatus(throwable.code)
                status.setException(throwable)
                status.setServerMessage(throwable.serverError.message)
                return setupErrorActions(build(context, status), throwable.serverError.actions)
            }
        } else {
            // These codes pick a branch in updateTitleAndMessage. NETWORK_UNREACHABLE checks
            // connectivity, and NETWORK_SOCKET_TIMEOUT is the text for both timeouts and SSL
            // failures. UNKNOWN_ERROR falls to the generic message.
            val errorType: Int
            if (throwable is ConnectException) {
                errorType = HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT
            } else if (throwable is SocketTimeoutException) {
                errorType = HttpResponseStatus.NETWORK_SOCKET_TIMEOUT
            } else if (throwable is SSLException) {
                errorType = HttpResponseStatus.NETWORK_SOCKET_TIMEOUT
            } else if (throwable is InvalidSignatureException) {
                errorType = HttpResponseStatus.INVALID_SIGNATURE
            } else if (throwable is UnknownHostException) {
                errorType = HttpResponseStatus.NETWORK_UNREACHABLE
            } else {
                errorType = HttpResponseStatus.UNKNOWN_ERROR
            }

            val status = HttpResponseStatus(errorType)
            status.setException(throwable)

            // When XiXo is enabled and has a message, that message becomes the server message,
            // which updateTitleAndMessage shows instead of the resource text if
            // StringUtils.isGraphic accepts it.
            if (XiXoAccessor.isXiXoEnabled && (XiXoAccessor.getXiXoErrorMessage(context, throwable) != null)) {
                status.setServerMessage(XiXoAccessor.getXiXoErrorMessage(context, throwable))
            }

            return build(context, status)
        }
    }

    /**
     * Plain message builds skip status mapping and the settings button; the message is resolved
     * once for tracking, then set by resource id.
     */
    @JvmStatic
    fun build(context: Context, messageId: Int): AlertDialog.Builder {
        Tracking.getTracker().trackErrorEvent("global", context.getString(messageId))
        return build(context).setMessage(messageId)
    }

    @JvmStatic
    fun build(context: Context, message: CharSequence): AlertDialog.Builder {
        Tracking.getTracker().trackErrorEvent("global", message.toString())
        return build(context).setMessage(message)
    }

    /**
     * Order matters: the status texts and settings button come first, so the dialog info's
     * message, which goes into the title, and its actions override them.
     */
    private fun setupResponseStatus(d: AlertDialog.Builder, status: HttpResponseStatus): AlertDialog.Builder {
        updateTitleAndMessage(d, status)

        status.getErrorDialogInfo()?.let {
            val message = it.message
            if (message != null) {
                d.setTitle(message)
            }
            setupActions(d, it.actions)
        }

        return d
    }

    private fun setupActions(d: AlertDialog.Builder, actions: List<DialogActionInfo>) {
        // The row is min(3, actions.size). With 2 actions the first goes to the neutral and the
        // second to the positive button; with 5 only the first three get buttons. With none
        // nothing is set, so the default positive button stays.
        var indices = BUTTON_INDICES[Math.min(BUTTON_INDICES.size - 1, actions.size)]
        for (i in indices.indices) {
            val index = indices[i]
            val action = actions[i]
            val listener = getButtonListener(d.context, action)
            when (index) {
                DialogInterface.BUTTON_POSITIVE -> d.setPositiveButton(action.label, listener)
                DialogInterface.BUTTON_NEGATIVE -> d.setNegativeButton(action.label, listener)
                DialogInterface.BUTTON_NEUTRAL -> d.setNeutralButton(action.label, listener)
            }
        }
    }

    /**
     * For type action the listener comes from DialogAction using the identifier in content, which
     * must be non-null or the !! throws. cancel and any other type give a null listener, so that
     * button only closes the dialog.
     */
    private fun getButtonListener(context: Context, actionInfo: DialogActionInfo): DialogInterface.OnClickListener? {
        if ("action" == actionInfo.type) {
            return DialogAction.createFromIdentifier(context, actionInfo.content!!.get("identifier") as String?)
        } else if ("cancel" == actionInfo.type) {
            return null
        }
        return null
    }

    private fun setupErrorActions(d: AlertDialog.Builder, actions: List<ErrorAction>): AlertDialog.Builder {
        // Same slot mapping as setupActions, applied to the server's ErrorAction list.
        var indices = BUTTON_INDICES[Math.min(BUTTON_INDICES.size - 1, actions.size)]

        for (i in indices.indices) {
            val index = indices[i]
            val action = actions[i]
            val listener = getButtonListener(d.context, action)
            when (index) {
                DialogInterface.BUTTON_POSITIVE -> d.setPositiveButton(action.label, listener)
                DialogInterface.BUTTON_NEGATIVE -> d.setNegativeButton(action.label, listener)
                DialogInterface.BUTTON_NEUTRAL -> d.setNeutralButton(action.label, listener)
            }
        }

        return d
    }

    /**
     * Unlike the DialogActionInfo variant, a missing content yields a null identifier for
     * DialogAction instead of throwing.
     */
    private fun getButtonListener(context: Context, action: ErrorAction): DialogInterface.OnClickListener? {
        if ("action" == action.type) {
            return DialogAction.createFromIdentifier(context, action.content?.identifier)
        } else if ("cancel" == action.type) {
            return null
        }
        return null
    }

    /**
     * Defaults are the unknown-error texts. offerSettings starts true but the else branch clears
     * it, so only NETWORK_UNREACHABLE while offline and NETWORK_NO_INTERNET keep the settings
     * button.
     */
    private fun updateTitleAndMessage(d: AlertDialog.Builder, status: HttpResponseStatus) {
        var title = R.string.eos_ms_error_unknown_error_occured_title
        var message = R.string.eos_ms_error_unknown_error_occured
        var offerSettings = true
        when (status.getStatusCode()) {
            // NETWORK_UNREACHABLE when offline shows the no-internet text with a settings button. When online
            // it shows the unreachable text without one.
            HttpResponseStatus.NETWORK_UNREACHABLE -> if (!DeviceUtils.isConnectedToInternet(d.context)) {
                message = R.string.eos_ms_error_network_no_internet
                title = R.string.eos_ms_error_network_unreachable_title
            } else {
                title = R.string.eos_ms_error_network_unreachable_title
                message = R.string.eos_ms_error_network_unreachable
                offerSettings = false
            }
            HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT -> {
                title = R.string.eos_ms_error_network_unreachable_title
                message = R.string.eos_ms_error_network_connection_timeout
                offerSettings = false
            }
            HttpResponseStatus.NETWORK_SOCKET_TIMEOUT -> {
                title = R.string.eos_ms_error_network_unreachable_title
                message = R.string.eos_ms_error_network_socket_timeout
                offerSettings = false
            }
            // Same texts and settings button as NETWORK_UNREACHABLE while offline, but without any
            // connectivity check.
            HttpResponseStatus.NETWORK_NO_INTERNET -> {
                message = R.string.eos_ms_error_network_no_internet
                title = R.string.eos_ms_error_network_unreachable_title
            }
            HttpResponseStatus.INVALID_SIGNATURE -> {
                title = R.string.eos_ms_error_network_unreachable_title
                message = R.string.eos_ms_error_invalid_signature
                offerSettings = false
            }
            HttpResponseStatus.OUTDATED_APP_VERSION -> {
                title = R.string.eos_ms_error_app_version_outdated_title
                message = R.string.eos_ms_error_app_version_outdated
                offerSettings = false
            }
            HttpResponseStatus.OUTDATED_OS_VERSION -> {
                title = R.string.eos_ms_error_app_version_outdated_title
                message = R.string.eos_ms_error_os_version_outdated
                offerSettings = false
            }
            HttpResponseStatus.NOT_FOUND -> {
                title = R.string.eos_ms_error_network_unreachable_title
                message = R.string.eos_ms_error_not_found
                offerSettings = false
            }
            HttpResponseStatus.INTERNAL_SERVER_ERROR -> {
                title = R.string.eos_ms_error_internal_server_error_title
                message = R.string.eos_ms_error_internal_server_error
                offerSettings = false
            }
            HttpResponseStatus.SYSTEM_MAINTENANCE -> {
                title = R.string.eos_ms_error_system_maintenance_title
                message = R.string.eos_ms_error_system_maintenance
                offerSettings = false
            }
            HttpResponseStatus.BAD_REQUEST -> {
                title = R.string.eos_ms_error_unknown_error_occured_title
                message = R.string.eos_ms_error_request_structure_wrong
                offerSettings = false
            }
            HttpResponseStatus.UNAUTHORIZED -> {
                title = R.string.eos_ms_error_wrong_auth_title
                message = R.string.eos_ms_error_wrong_auth
                offerSettings = false
            }
            else -> offerSettings = false
        }

        // The title always comes from a resource; only the message can be replaced by the server
        // message.
        d.setTitle(title)
        var errorMsg = d.context.getString(message)
        if (StringUtils.isGraphic(status.getServerMessage())) {
            errorMsg = status.getServerMessage()
        }
        d.setMessage(errorMsg)

        // The tracked text is the one actually shown, server message included.
        Tracking.getTracker().trackErrorEvent("global", errorMsg)

        if (offerSettings) {
            // Any action list with at least one entry, applied afterwards, takes the neutral slot
            // and replaces this button.
            d.setNeutralButton(R.string.eos_ms_dialog_settings) { dialog, which ->
                val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                d.context.startActivity(wifiSettingsIntent)
            }
        }
    }
}

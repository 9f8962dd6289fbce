package haf

import kotlinx.serialization.Serializable

/** The error the mobile service answers with: a message for the customer and the actions offered. */
@Serializable
data class ServerError(val message: String? = null, val actions: List<ErrorAction> = emptyList())

/** A button of an error dialog: "action" runs the dialog action named in its content, "cancel" closes. */
@Serializable
data class ErrorAction(val type: String? = null, val label: String? = null, val content: ErrorActionContent? = null)

@Serializable
data class ErrorActionContent(val identifier: String? = null)

/** The mobile service answered a request with an error status. */
open class ErrorResponseException(val code: Int, val serverError: ServerError) :
    Exception("HTTP $code: ${serverError.message}")

/** The mobile service refused to price a cart. */
class CartPriceException(code: Int, serverError: ServerError) : ErrorResponseException(code, serverError)

/*
 * Describes a failed request as an error kind, an optional server code and an optional display
 * text, and joins them into one line for logs and exception messages.
 */
package talnolor

/**
 * Why a request failed: the kind of error, the server's code for it and a text to show.
 */
class ErrorMessage @JvmOverloads constructor(
    val type: RequestErrorType = RequestErrorType.UNKNOWN,
    val code: String? = null,
    val text: CharSequence? = null,
) {
    /**
     * Only a text is given, so the type is UNKNOWN and there is no code; toString then gives
     * "UNKNOWN: " followed by the text.
     */
    constructor(text: String) : this(RequestErrorType.UNKNOWN, null, text)

    /**
     * A null code leaves out the bracket part and a null text prints as empty, e.g. CGI_FAIL,
     * "42", "x" gives "CGI_FAIL (42): x".
     */
    override fun toString() = "$type${code?.let { " ($it)" } ?: ""}: ${text ?: ""}"

    enum class RequestErrorType {
        NONE, UNKNOWN, AUTHENTIFICTAION, CGI_COMMUNICATION, CGI_FAIL, CGI_MEMORY, CGI_VERSION, DEVICE_OFFLINE, GRAPH,
        HAMM, HAMM_LOAD, INVALID_CAPTCHA_TOKEN, LOCATIONS_TOO_CLOSE, ONLINE_MATCH_FAILED, PLANRT_TOO_OLD, REQUEST_INVALID,
        REQUEST_SEARCHMODE_IMPOSSIBLE, REQUEST_UNSUPPORTED, RESPONSE_EMPTY, RESULT_INVALID, SCROLL_NOT_POSSIBLE, SERVER_CONNECTION_ERROR,
        SOT_AFTER_ARRIVAL, SOT_BEFORE_START, SOT_EARLY, SOT_LATE, SOT_RECONSTRUCTION_FAILED, SOT_TRAIN_CANCELLED, SUB_GRAPH, UPDATE_REQUIRED, VIEW,
    }
}

package talnolor

/**
 * A request that failed, with the [ErrorMessage] that tells why.
 */
class ErrorWithMessage(val hciError: ErrorMessage, cause: Throwable? = null) : Exception(hciError.toString(), cause) {
    constructor(type: ErrorMessage.RequestErrorType, text: String?) : this(ErrorMessage(type, null, text))
}

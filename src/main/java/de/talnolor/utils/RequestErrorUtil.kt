package de.talnolor.utils

import talnolor.ErrorMessage
import talnolor.ErrorWithMessage
import java.io.IOException

/**
 * The error to show for a failed request: the request's own message, a connection error for I/O
 * failures, otherwise an unknown error with the exception's text.
 */
fun Throwable.toRequestError(): ErrorMessage = when (this) {
    is ErrorWithMessage -> hciError
    is IOException -> ErrorMessage(ErrorMessage.RequestErrorType.SERVER_CONNECTION_ERROR, null, message)
    else -> ErrorMessage(ErrorMessage.RequestErrorType.UNKNOWN, null, message)
}

/** A failed result carrying this error. */
fun <T> ErrorMessage.toFailure(): Result<T> = Result.failure(ErrorWithMessage(this))

fun <T> ErrorMessage.RequestErrorType.toFailure(): Result<T> = ErrorMessage(this, null, null).toFailure()

/** The name of the string resource telling of an error of this kind ("haf_error_" and the kind). */
fun getMessageIdentifierForRequestError(error: ErrorMessage): String = "haf_error_" + error.type.name.lowercase()

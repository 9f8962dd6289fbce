package talnolor

import io.ktor.client.plugins.ResponseException

object ExceptionUtils2 {
    /** Whether [de.talnolor.utils.ErrorMessageFormatter] tells the error in its own words (it or a cause is of a kind it knows). */
    @JvmStatic
    fun canFormatError(error: Throwable): Boolean =
        generateSequence(error) { it.cause }.any { it is ErrorWithMessage || it is ResponseException || it is InvalidInputException }
}

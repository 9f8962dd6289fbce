/*
 * Signals a URL string that could not be parsed, keeping the parse failure as cause.
 */
package talnolor

internal class InvalidUrlException(urlString: String, cause: Throwable) :
    IllegalStateException("Fail to parse url: $urlString", cause)

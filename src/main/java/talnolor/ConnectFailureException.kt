/*
 * Runtime exception for a failed connect, with the first IOException as its cause; lastException
 * starts equal to it and can be replaced.
 */
package talnolor

import java.io.IOException

internal class ConnectFailureException(firstConnectException: IOException) :
    RuntimeException(firstConnectException) {

    val firstException: IOException = firstConnectException

    var lastException: IOException = firstConnectException

}

package talnolor

import java.io.IOException

/**
 * Which request failures are expected (the server's answer or the connection); others are bugs.
 */
object Errors {
    @JvmStatic
    fun isExpected(throwable: Throwable): Boolean = throwable is ErrorWithMessage || throwable is IOException
}

/** Whether the failure is an expected one (see [Errors.isExpected]) that the caller reports rather than rethrows. */
val Throwable.isRecoverable: Boolean get() = Errors.isExpected(this)

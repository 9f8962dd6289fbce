package haf

import android.content.Context
import android.widget.Toast
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Deals with an exception that reached the shop's screens; answers whether it did.
 */
interface ExceptionHandler {
    fun handle(throwable: Throwable): Boolean
}

/**
 * Tells the user about the exception with a toast of its message.
 */
class InformativeExceptionHandler(private val context: Context) : ExceptionHandler {
    override fun handle(throwable: Throwable): Boolean {
        val message = throwable.localizedMessage ?: return false
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        return true
    }
}

/**
 * The exception handlers of the shop's screens; the first that handles an exception ends it.
 */
class ExceptionHandlingUiComponent(val exceptionHandlers: Set<ExceptionHandler>) {
    fun handle(throwable: Throwable): Boolean = exceptionHandlers.any { it.handle(throwable) }
}

class ExceptionHandlingUiComponentFactory(
    private val exceptionHandlers: Provider<Set<ExceptionHandler>>,
) : Factory<ExceptionHandlingUiComponent> {
    override fun get() = ExceptionHandlingUiComponent(exceptionHandlers.get())
}

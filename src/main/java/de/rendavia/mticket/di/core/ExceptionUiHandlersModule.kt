package de.rendavia.mticket.di.core

import android.content.Context
import haf.ExceptionHandler
import haf.InformativeExceptionHandler

/**
 * Module providing UI based exception handlers
 */
interface ExceptionUiHandlersModule {

    companion object {

        /**
         * Returns an informative exception handler.
         */
        fun provideInformativeExceptionHandler(context: Context): ExceptionHandler {
            // Each call creates a new handler bound to the given context.
            return InformativeExceptionHandler(context)
        }
    }

}

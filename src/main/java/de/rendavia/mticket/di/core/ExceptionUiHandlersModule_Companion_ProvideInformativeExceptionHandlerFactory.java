/*
 * Supplies an ExceptionHandler through a factory. Each get() call reads a Context from the stored
 * provider and passes it to the static provideInformativeExceptionHandler, which asks
 * ExceptionUiHandlersModule's companion to build the handler. The factory keeps no handler between
 * calls, so any reuse of a handler depends on the companion or the caller.
 */
package de.rendavia.mticket.di.core;

import android.content.Context;

import haf.ExceptionHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ExceptionUiHandlersModule_Companion_ProvideInformativeExceptionHandlerFactory implements Factory<ExceptionHandler> {
  private final Provider<Context> contextProvider;

  public ExceptionUiHandlersModule_Companion_ProvideInformativeExceptionHandlerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExceptionHandler get() {
    // The Context is fetched at each get() call, not once when the factory is built.
    return provideInformativeExceptionHandler(contextProvider.get());
  }

  public static ExceptionUiHandlersModule_Companion_ProvideInformativeExceptionHandlerFactory create(
      Provider<Context> contextProvider) {
    return new ExceptionUiHandlersModule_Companion_ProvideInformativeExceptionHandlerFactory(contextProvider);
  }

  /**
   * Delegates to the companion of ExceptionUiHandlersModule. The handler goes through
   * Preconditions.checkNotNull before it is returned.
   */
  public static ExceptionHandler provideInformativeExceptionHandler(Context context) {
    ExceptionHandler handler = ExceptionUiHandlersModule.Companion.provideInformativeExceptionHandler(context);
    Preconditions.checkNotNull(handler);
    return handler;
  }
}

/*
 * Fills the three dependency fields of an already created LogWorker from Dagger providers: the log
 * message repository, the log request handler and the network time utilities. injectMembers takes
 * one value from each provider per call and passes it to the matching static setter. Those setters
 * also let other code assign a single field without any provider.
 */
package de.rendavia.mticket.services.log;

import de.rendavia.mticket.common.LogMessageRepository;
import de.rendavia.mticket.common.NetworkTimeUtilsImpl;

import haf.LogRequestHandler;
import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LogWorker_MembersInjector implements MembersInjector<LogWorker> {
  private final Provider<LogMessageRepository> logMessageRepositoryProvider;

  private final Provider<LogRequestHandler> logRequestHandlerProvider;

  private final Provider<NetworkTimeUtilsImpl> networkTimeUtilsProvider;

  public LogWorker_MembersInjector(Provider<LogMessageRepository> logMessageRepositoryProvider,
      Provider<LogRequestHandler> logRequestHandlerProvider,
      Provider<NetworkTimeUtilsImpl> networkTimeUtilsProvider) {
    this.logMessageRepositoryProvider = logMessageRepositoryProvider;
    this.logRequestHandlerProvider = logRequestHandlerProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
  }

  /**
   * Stores the providers only; no values are fetched until injectMembers runs.
   */
  public static MembersInjector<LogWorker> create(
      Provider<LogMessageRepository> logMessageRepositoryProvider,
      Provider<LogRequestHandler> logRequestHandlerProvider,
      Provider<NetworkTimeUtilsImpl> networkTimeUtilsProvider) {
    return new LogWorker_MembersInjector(logMessageRepositoryProvider, logRequestHandlerProvider, networkTimeUtilsProvider);
  }

  @Override
  public void injectMembers(LogWorker instance) {
    // Calls get() on every provider again for each worker, so two injected workers may get
    // separate or shared objects depending on the providers.
    injectLogMessageRepository(instance, logMessageRepositoryProvider.get());
    injectLogRequestHandler(instance, logRequestHandlerProvider.get());
    injectNetworkTimeUtils(instance, networkTimeUtilsProvider.get());
  }

  public static void injectLogMessageRepository(LogWorker instance,
      LogMessageRepository logMessageRepository) {
    // Assigning the field directly requires that the field is not private.
    instance.logMessageRepository = logMessageRepository;
  }

  public static void injectLogRequestHandler(LogWorker instance,
      LogRequestHandler logRequestHandler) {
    instance.logRequestHandler = logRequestHandler;
  }

  public static void injectNetworkTimeUtils(LogWorker instance,
      NetworkTimeUtilsImpl networkTimeUtils) {
    instance.networkTimeUtils = networkTimeUtils;
  }
}

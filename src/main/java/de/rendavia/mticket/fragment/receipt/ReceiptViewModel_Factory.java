/*
 * Builds ReceiptViewModel instances for Dagger from three providers: the htaccess repository, the
 * coroutine dispatchers and the receipt request handler. create only wraps the providers, and
 * nothing is resolved until get runs. get pulls one value from each provider in that order and
 * passes them to newInstance, which calls the constructor.
 */
package de.rendavia.mticket.fragment.receipt;

import de.rendavia.mticket.model.manifest.HtaccessRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import haf.ReceiptRequestHandler;
import javax.inject.Provider;

public final class ReceiptViewModel_Factory implements Factory<ReceiptViewModel> {
  private final Provider<HtaccessRepository> htaccessRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<ReceiptRequestHandler> receiptRequestHandlerProvider;

  public ReceiptViewModel_Factory(Provider<HtaccessRepository> htaccessRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<ReceiptRequestHandler> receiptRequestHandlerProvider) {
    this.htaccessRepositoryProvider = htaccessRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
    this.receiptRequestHandlerProvider = receiptRequestHandlerProvider;
  }

  @Override
  public ReceiptViewModel get() {
    return newInstance(htaccessRepositoryProvider.get(), coDispatchersProvider.get(), receiptRequestHandlerProvider.get());
  }

  public static ReceiptViewModel_Factory create(
      Provider<HtaccessRepository> htaccessRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<ReceiptRequestHandler> receiptRequestHandlerProvider) {
    return new ReceiptViewModel_Factory(htaccessRepositoryProvider, coDispatchersProvider, receiptRequestHandlerProvider);
  }

  /**
   * Also usable directly with ready-made dependencies; the arguments go to the constructor by
   * position, so their order must match it.
   */
  public static ReceiptViewModel newInstance(HtaccessRepository htaccessRepository,
      CoDispatchers coDispatchers, ReceiptRequestHandler receiptRequestHandler) {
    return new ReceiptViewModel(htaccessRepository, coDispatchers, receiptRequestHandler);
  }
}

/*
 * Builds CustomerDataViewModel instances from a CoDispatchers value and a
 * CustomerDataRequestHandler. get reads each Provider once and passes the pair to newInstance,
 * which calls the constructor. create is a static counterpart of the constructor. Nothing is
 * cached, so each get returns a separate view model.
 */
package de.rendavia.mticket.fragment.customerdata;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.CustomerDataRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class CustomerDataViewModel_Factory implements Factory<CustomerDataViewModel> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<CustomerDataRequestHandler> customerDataRequestHandlerProvider;

  public CustomerDataViewModel_Factory(Provider<CoDispatchers> coDispatchersProvider,
      Provider<CustomerDataRequestHandler> customerDataRequestHandlerProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.customerDataRequestHandlerProvider = customerDataRequestHandlerProvider;
  }

  @Override
  public CustomerDataViewModel get() {
    // The arguments go dispatchers first, then request handler, matching the parameter order of
    // newInstance.
    return newInstance(coDispatchersProvider.get(), customerDataRequestHandlerProvider.get());
  }

  public static CustomerDataViewModel_Factory create(Provider<CoDispatchers> coDispatchersProvider,
      Provider<CustomerDataRequestHandler> customerDataRequestHandlerProvider) {
    return new CustomerDataViewModel_Factory(coDispatchersProvider, customerDataRequestHandlerProvider);
  }

  public static CustomerDataViewModel newInstance(CoDispatchers coDispatchers,
      CustomerDataRequestHandler customerDataRequestHandler) {
    return new CustomerDataViewModel(coDispatchers, customerDataRequestHandler);
  }
}

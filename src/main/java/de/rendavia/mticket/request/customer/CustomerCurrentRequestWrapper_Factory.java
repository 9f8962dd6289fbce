/*
 * Dagger factory for CustomerCurrentRequestWrapper, built from a CustomerCurrentRequestHandler
 * provider and a CoDispatchers provider. Each get call pulls fresh values from both providers and
 * constructs a new wrapper, so nothing is cached here. newInstance builds a wrapper directly from
 * dependencies that are already available.
 */
package de.rendavia.mticket.request.customer;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.CustomerCurrentRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class CustomerCurrentRequestWrapper_Factory implements Factory<CustomerCurrentRequestWrapper> {
  private final Provider<CustomerCurrentRequestHandler> customerDataRequestHandlerProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public CustomerCurrentRequestWrapper_Factory(
      Provider<CustomerCurrentRequestHandler> customerDataRequestHandlerProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.customerDataRequestHandlerProvider = customerDataRequestHandlerProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public CustomerCurrentRequestWrapper get() {
    // The handler is fetched before the dispatchers, matching the constructor's argument order.
    return newInstance(customerDataRequestHandlerProvider.get(), coDispatchersProvider.get());
  }

  public static CustomerCurrentRequestWrapper_Factory create(
      Provider<CustomerCurrentRequestHandler> customerDataRequestHandlerProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new CustomerCurrentRequestWrapper_Factory(customerDataRequestHandlerProvider, coDispatchersProvider);
  }

  public static CustomerCurrentRequestWrapper newInstance(
      CustomerCurrentRequestHandler customerDataRequestHandler, CoDispatchers coDispatchers) {
    return new CustomerCurrentRequestWrapper(customerDataRequestHandler, coDispatchers);
  }
}

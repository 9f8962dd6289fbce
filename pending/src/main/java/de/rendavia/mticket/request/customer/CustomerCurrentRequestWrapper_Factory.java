package de.rendavia.mticket.request.customer;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.CustomerDataRequestHandler;
import haf.nc7;
import haf.x82;

/**
 * get() builds a new CustomerCurrentRequestWrapper on each call from fresh provider values.
 * Nothing is cached here.
 */
public final class CustomerCurrentRequestWrapper_Factory implements x82<CustomerCurrentRequestWrapper> {
  private final nc7<CustomerDataRequestHandler> customerDataRequestHandlerProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  public CustomerCurrentRequestWrapper_Factory(
      nc7<CustomerDataRequestHandler> customerDataRequestHandlerProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    this.customerDataRequestHandlerProvider = customerDataRequestHandlerProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public CustomerCurrentRequestWrapper get() {
    return newInstance(customerDataRequestHandlerProvider.get(), coDispatchersProvider.get());
  }

  public static CustomerCurrentRequestWrapper_Factory create(
      nc7<CustomerDataRequestHandler> customerDataRequestHandlerProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    return new CustomerCurrentRequestWrapper_Factory(customerDataRequestHandlerProvider, coDispatchersProvider);
  }

  /**
   * Creates an instance directly from given values, without providers.
   */
  public static CustomerCurrentRequestWrapper newInstance(
      CustomerDataRequestHandler customerDataRequestHandler, CoDispatchers coDispatchers) {
    return new CustomerCurrentRequestWrapper(customerDataRequestHandler, coDispatchers);
  }
}

package de.rendavia.mticket.fragment.customerdata;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.CustomerDataRequestHandler;
import haf.nc7;
import haf.x82;

/**
 * Builds a CustomerDataViewModel from CoDispatchers and a CustomerDataRequestHandler. Each get()
 * call returns a new instance.
 */
public final class CustomerDataViewModel_Factory implements x82<CustomerDataViewModel> {
  private final nc7<CoDispatchers> coDispatchersProvider;

  private final nc7<CustomerDataRequestHandler> customerDataRequestHandlerProvider;

  public CustomerDataViewModel_Factory(nc7<CoDispatchers> coDispatchersProvider,
      nc7<CustomerDataRequestHandler> customerDataRequestHandlerProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.customerDataRequestHandlerProvider = customerDataRequestHandlerProvider;
  }

  @Override
  public CustomerDataViewModel get() {
    return newInstance(coDispatchersProvider.get(), customerDataRequestHandlerProvider.get());
  }

  public static CustomerDataViewModel_Factory create(nc7<CoDispatchers> coDispatchersProvider,
      nc7<CustomerDataRequestHandler> customerDataRequestHandlerProvider) {
    return new CustomerDataViewModel_Factory(coDispatchersProvider, customerDataRequestHandlerProvider);
  }

  /**
   * Builds the view model directly, for callers that already hold both dependencies.
   */
  public static CustomerDataViewModel newInstance(CoDispatchers coDispatchers,
      CustomerDataRequestHandler customerDataRequestHandler) {
    return new CustomerDataViewModel(coDispatchers, customerDataRequestHandler);
  }
}

/*
 * Implements the assisted TripFragmentViewModelFactory interface by forwarding
 * create(tripDatabaseId) to TripFragmentViewModel_Factory.get.
 */
package de.rendavia.mticket.fragment.trip;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class TripViewModelModule_TripFragmentViewModelFactory_Impl implements TripViewModelModule.TripFragmentViewModelFactory {
  private final TripFragmentViewModel_Factory delegateFactory;

  public TripViewModelModule_TripFragmentViewModelFactory_Impl(
      TripFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TripFragmentViewModel create(long tripDatabaseId) {
    return delegateFactory.get(tripDatabaseId);
  }

  public static Provider<TripViewModelModule.TripFragmentViewModelFactory> create(
      TripFragmentViewModel_Factory delegateFactory) {
    // Wraps one implementation object in an InstanceFactory, so each get of this provider returns
    // that same object, while each create call still builds a new view model.
    return InstanceFactory.create(new TripViewModelModule_TripFragmentViewModelFactory_Impl(delegateFactory));
  }
}

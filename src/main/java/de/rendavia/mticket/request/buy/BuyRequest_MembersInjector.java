/*
 * Dagger member injector that fills BuyRequest's package-visible creditRepository field from a
 * provider. On each call, injectMembers takes one instance from the provider and assigns it
 * through the static injectCreditRepository, which can also be called directly with an instance
 * that is already built.
 */
package de.rendavia.mticket.request.buy;

import de.rendavia.mticket.buyticket.credit.CreditRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BuyRequest_MembersInjector implements MembersInjector<BuyRequest> {
  private final Provider<CreditRepository> creditRepositoryProvider;

  public BuyRequest_MembersInjector(Provider<CreditRepository> creditRepositoryProvider) {
    this.creditRepositoryProvider = creditRepositoryProvider;
  }

  public static MembersInjector<BuyRequest> create(
      Provider<CreditRepository> creditRepositoryProvider) {
    return new BuyRequest_MembersInjector(creditRepositoryProvider);
  }

  @Override
  public void injectMembers(BuyRequest instance) {
    injectCreditRepository(instance, creditRepositoryProvider.get());
  }

  public static void injectCreditRepository(BuyRequest instance,
      CreditRepository creditRepository) {
    instance.creditRepository = creditRepository;
  }
}

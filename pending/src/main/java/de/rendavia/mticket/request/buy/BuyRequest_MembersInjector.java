package de.rendavia.mticket.request.buy;

import de.rendavia.mticket.buyticket.credit.CreditRepository;

import haf.jz5;
import haf.nc7;

/**
 * Sets the package-private creditRepository field, which is why this class sits in the same
 * package as BuyRequest.
 */
public final class BuyRequest_MembersInjector implements jz5<BuyRequest> {
  private final nc7<CreditRepository> creditRepositoryProvider;

  public BuyRequest_MembersInjector(nc7<CreditRepository> creditRepositoryProvider) {
    this.creditRepositoryProvider = creditRepositoryProvider;
  }

  public static jz5<BuyRequest> create(
      nc7<CreditRepository> creditRepositoryProvider) {
    return new BuyRequest_MembersInjector(creditRepositoryProvider);
  }

  @Override
  public void injectMembers(BuyRequest instance) {
    // Takes a value from the provider on every call.
    injectCreditRepository(instance, creditRepositoryProvider.get());
  }

  public static void injectCreditRepository(BuyRequest instance,
      CreditRepository creditRepository) {
    instance.creditRepository = creditRepository;
  }
}

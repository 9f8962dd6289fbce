package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import haf.nc7;
import haf.x82;

/**
 * Each get() builds a new QuickCheckoutPaymentRepositoryImpl, backed by the SharedPrefsWrapper the
 * provider returns at that moment.
 */
public final class QuickCheckoutPaymentRepositoryImpl_Factory implements x82<QuickCheckoutPaymentRepositoryImpl> {
  private final nc7<SharedPrefsWrapper> sharedPrefsProvider;

  public QuickCheckoutPaymentRepositoryImpl_Factory(
      nc7<SharedPrefsWrapper> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static QuickCheckoutPaymentRepositoryImpl_Factory create(
      nc7<SharedPrefsWrapper> sharedPrefsProvider) {
    return new QuickCheckoutPaymentRepositoryImpl_Factory(sharedPrefsProvider);
  }

  public static QuickCheckoutPaymentRepositoryImpl newInstance(SharedPrefsWrapper sharedPrefs) {
    return new QuickCheckoutPaymentRepositoryImpl(sharedPrefs);
  }

  @Override
  public QuickCheckoutPaymentRepositoryImpl get() {
    return newInstance(sharedPrefsProvider.get());
  }
}

/*
 * Creates QuickCheckoutPaymentRepositoryImpl instances backed by a SharedPrefsWrapper. get() takes
 * a wrapper from the provider on each call and passes it to newInstance, which calls the
 * constructor directly.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class QuickCheckoutPaymentRepositoryImpl_Factory implements Factory<QuickCheckoutPaymentRepositoryImpl> {
  private final Provider<SharedPrefsWrapper> sharedPrefsProvider;

  public QuickCheckoutPaymentRepositoryImpl_Factory(
      Provider<SharedPrefsWrapper> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static QuickCheckoutPaymentRepositoryImpl_Factory create(
      Provider<SharedPrefsWrapper> sharedPrefsProvider) {
    return new QuickCheckoutPaymentRepositoryImpl_Factory(sharedPrefsProvider);
  }

  /**
   * Static path for building the repository when a SharedPrefsWrapper is already at hand, with no
   * provider involved.
   */
  public static QuickCheckoutPaymentRepositoryImpl newInstance(SharedPrefsWrapper sharedPrefs) {
    return new QuickCheckoutPaymentRepositoryImpl(sharedPrefs);
  }

  @Override
  public QuickCheckoutPaymentRepositoryImpl get() {
    return newInstance(sharedPrefsProvider.get());
  }
}

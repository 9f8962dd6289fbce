package de.rendavia.mticket.fragment.context;

import android.content.Context;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import dagger.internal.Provider;
import dagger.internal.Factory;

/**
 * Builds a CartContextStorage from two Provider sources. Each get() call takes one value from each
 * source and returns a new storage.
 */
public final class CartContextStorage_Factory implements Factory<CartContextStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsProvider;

  public CartContextStorage_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefsWrapper> sharedPrefsProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public CartContextStorage get() {
    return newInstance(contextProvider.get(), sharedPrefsProvider.get());
  }

  public static CartContextStorage_Factory create(Provider<Context> contextProvider,
      Provider<SharedPrefsWrapper> sharedPrefsProvider) {
    return new CartContextStorage_Factory(contextProvider, sharedPrefsProvider);
  }

  /**
   * Builds the storage directly, for callers that already hold both values and have no Provider
   * sources.
   */
  public static CartContextStorage newInstance(Context context,
      SharedPrefsWrapper sharedPrefsProvider) {
    return new CartContextStorage(context, sharedPrefsProvider);
  }
}

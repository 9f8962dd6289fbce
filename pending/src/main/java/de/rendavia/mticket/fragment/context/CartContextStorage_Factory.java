package de.rendavia.mticket.fragment.context;

import android.content.Context;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import haf.nc7;
import haf.x82;

/**
 * Builds a CartContextStorage from two nc7 sources. Each get() call takes one value from each
 * source and returns a new storage.
 */
public final class CartContextStorage_Factory implements x82<CartContextStorage> {
  private final nc7<Context> contextProvider;

  private final nc7<SharedPrefsWrapper> sharedPrefsProvider;

  public CartContextStorage_Factory(nc7<Context> contextProvider,
      nc7<SharedPrefsWrapper> sharedPrefsProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public CartContextStorage get() {
    return newInstance(contextProvider.get(), sharedPrefsProvider.get());
  }

  public static CartContextStorage_Factory create(nc7<Context> contextProvider,
      nc7<SharedPrefsWrapper> sharedPrefsProvider) {
    return new CartContextStorage_Factory(contextProvider, sharedPrefsProvider);
  }

  /**
   * Builds the storage directly, for callers that already hold both values and have no nc7
   * sources.
   */
  public static CartContextStorage newInstance(Context context,
      SharedPrefsWrapper sharedPrefsProvider) {
    return new CartContextStorage(context, sharedPrefsProvider);
  }
}

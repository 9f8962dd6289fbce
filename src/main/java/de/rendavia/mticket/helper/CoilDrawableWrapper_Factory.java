/*
 * Dagger factory that builds a new CoilDrawableWrapper from a provided Context each time get() is
 * called.
 */
package de.rendavia.mticket.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CoilDrawableWrapper_Factory implements Factory<CoilDrawableWrapper> {
  private final Provider<Context> contextProvider;

  public CoilDrawableWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoilDrawableWrapper get() {
    // The Context provider is queried on every call, not once at factory creation.
    return newInstance(contextProvider.get());
  }

  public static CoilDrawableWrapper_Factory create(Provider<Context> contextProvider) {
    return new CoilDrawableWrapper_Factory(contextProvider);
  }

  public static CoilDrawableWrapper newInstance(Context context) {
    return new CoilDrawableWrapper(context);
  }
}

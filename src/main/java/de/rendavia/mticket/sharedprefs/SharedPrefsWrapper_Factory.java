/*
 * Builds SharedPrefsWrapper instances for injection, pulling SharedPreferences and CoDispatchers
 * from their providers on each get and passing them to the wrapper's constructor.
 */
package de.rendavia.mticket.sharedprefs;

import android.content.SharedPreferences;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Provider;
import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedPrefsWrapper_Factory implements Factory<SharedPrefsWrapper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public SharedPrefsWrapper_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public SharedPrefsWrapper get() {
    // Each call constructs a new wrapper, so a single shared instance can only come from scoping
    // applied outside this factory.
    return newInstance(sharedPreferencesProvider.get(), coDispatchersProvider.get());
  }

  public static SharedPrefsWrapper_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new SharedPrefsWrapper_Factory(sharedPreferencesProvider, coDispatchersProvider);
  }

  // Static entry point that skips the providers, for callers that already hold both dependencies.
  public static SharedPrefsWrapper newInstance(SharedPreferences sharedPreferences,
      CoDispatchers coDispatchers) {
    return new SharedPrefsWrapper(sharedPreferences, coDispatchers);
  }
}

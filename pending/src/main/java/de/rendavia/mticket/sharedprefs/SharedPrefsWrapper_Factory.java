package de.rendavia.mticket.sharedprefs;

import android.content.SharedPreferences;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.nc7;
import haf.x82;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedPrefsWrapper_Factory implements x82<SharedPrefsWrapper> {
  private final nc7<SharedPreferences> sharedPreferencesProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  public SharedPrefsWrapper_Factory(nc7<SharedPreferences> sharedPreferencesProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  // Every call builds a new SharedPrefsWrapper from the current provider values. Nothing here
  // keeps a single instance.
  @Override
  public SharedPrefsWrapper get() {
    return newInstance(sharedPreferencesProvider.get(), coDispatchersProvider.get());
  }

  public static SharedPrefsWrapper_Factory create(
      nc7<SharedPreferences> sharedPreferencesProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    return new SharedPrefsWrapper_Factory(sharedPreferencesProvider, coDispatchersProvider);
  }

  // Builds the wrapper directly from ready values, without going through the providers.
  public static SharedPrefsWrapper newInstance(SharedPreferences sharedPreferences,
      CoDispatchers coDispatchers) {
    return new SharedPrefsWrapper(sharedPreferences, coDispatchers);
  }
}

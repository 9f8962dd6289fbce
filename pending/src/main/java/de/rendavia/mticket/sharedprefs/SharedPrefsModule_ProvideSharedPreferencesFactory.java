package de.rendavia.mticket.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import haf.nc7;
import haf.uo9;
import haf.x82;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedPrefsModule_ProvideSharedPreferencesFactory implements x82<SharedPreferences> {
  private final SharedPrefsModule module;

  private final nc7<Context> contextProvider;

  public SharedPrefsModule_ProvideSharedPreferencesFactory(SharedPrefsModule module,
      nc7<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  // Nothing is cached here. Every call asks contextProvider for a context and calls the module
  // again.
  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPrefsModule_ProvideSharedPreferencesFactory create(SharedPrefsModule module,
      nc7<Context> contextProvider) {
    return new SharedPrefsModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  // Static so the module method can be called with a context directly, without building a factory.
  public static SharedPreferences provideSharedPreferences(SharedPrefsModule instance,
      Context context) {
    SharedPreferences preferences = instance.provideSharedPreferences(context);
    uo9.a(preferences);
    return preferences;
  }
}

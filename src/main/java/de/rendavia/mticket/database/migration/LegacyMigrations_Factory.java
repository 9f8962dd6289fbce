/*
 * Builds LegacyMigrations on demand. Each get() call asks the stored provider for a
 * SharedPrefsWrapper and passes it to newInstance, which calls the constructor. The static create
 * builds the factory itself, and newInstance lets callers skip the provider when they already hold
 * a wrapper.
 */
package de.rendavia.mticket.database.migration;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LegacyMigrations_Factory implements Factory<LegacyMigrations> {
  private final Provider<SharedPrefsWrapper> sharedPrefsProvider;

  public LegacyMigrations_Factory(Provider<SharedPrefsWrapper> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public LegacyMigrations get() {
    return newInstance(sharedPrefsProvider.get());
  }

  public static LegacyMigrations_Factory create(Provider<SharedPrefsWrapper> sharedPrefsProvider) {
    return new LegacyMigrations_Factory(sharedPrefsProvider);
  }

  public static LegacyMigrations newInstance(SharedPrefsWrapper sharedPrefs) {
    return new LegacyMigrations(sharedPrefs);
  }
}

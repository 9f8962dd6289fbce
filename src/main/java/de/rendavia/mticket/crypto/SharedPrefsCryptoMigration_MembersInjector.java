/*
 * Fills the encryptedSharedPreferences field of a SharedPrefsCryptoMigration from a Provider,
 * calling the provider's get() once per injectMembers call. The static create builds an injector,
 * and the static inject method assigns a given instance directly without any provider.
 */
package de.rendavia.mticket.crypto;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SharedPrefsCryptoMigration_MembersInjector implements MembersInjector<SharedPrefsCryptoMigration> {
    private final Provider<SharedPreferences> encryptedSharedPreferencesProvider;

    public SharedPrefsCryptoMigration_MembersInjector(Provider<SharedPreferences> encryptedSharedPreferencesProvider) {
        this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    }

    public static MembersInjector<SharedPrefsCryptoMigration> create(Provider<SharedPreferences> encryptedSharedPreferencesProvider) {
        return new SharedPrefsCryptoMigration_MembersInjector(encryptedSharedPreferencesProvider);
    }

    public static void injectEncryptedSharedPreferences(SharedPrefsCryptoMigration sharedPrefsCryptoMigration, SharedPreferences sharedPreferences) {
        // Writes the field directly, so the field must be visible from this package; no null check
        // is made.
        sharedPrefsCryptoMigration.encryptedSharedPreferences = sharedPreferences;
    }

    @Override
    public void injectMembers(SharedPrefsCryptoMigration sharedPrefsCryptoMigration) {
        injectEncryptedSharedPreferences(sharedPrefsCryptoMigration, this.encryptedSharedPreferencesProvider.get());
    }
}

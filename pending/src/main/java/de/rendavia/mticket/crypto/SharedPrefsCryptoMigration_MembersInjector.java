package de.rendavia.mticket.crypto;

import android.content.SharedPreferences;

import haf.jz5;
import haf.nc7;

public final class SharedPrefsCryptoMigration_MembersInjector implements jz5<SharedPrefsCryptoMigration> {
    private final nc7<SharedPreferences> encryptedSharedPreferencesProvider;

    public SharedPrefsCryptoMigration_MembersInjector(nc7<SharedPreferences> encryptedSharedPreferencesProvider) {
        this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    }

    public static jz5<SharedPrefsCryptoMigration> create(nc7<SharedPreferences> encryptedSharedPreferencesProvider) {
        return new SharedPrefsCryptoMigration_MembersInjector(encryptedSharedPreferencesProvider);
    }

    public static void injectEncryptedSharedPreferences(SharedPrefsCryptoMigration sharedPrefsCryptoMigration, SharedPreferences sharedPreferences) {
        sharedPrefsCryptoMigration.encryptedSharedPreferences = sharedPreferences;
    }

    @Override
    public void injectMembers(SharedPrefsCryptoMigration sharedPrefsCryptoMigration) {
        injectEncryptedSharedPreferences(sharedPrefsCryptoMigration, this.encryptedSharedPreferencesProvider.get());
    }
}

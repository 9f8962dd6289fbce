/*
 * Reads string values from the private "mTicketPrefs" store and decrypts each one, using a key
 * built from the context with the preference key itself as the secret.
 */
package de.rendavia.mticket.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import de.rendavia.mticket.crypto.Crypto;
import de.rendavia.mticket.crypto.PrefsCryptoKey;

/**
 * Helper class to access the legacy preferences store.
 */
public class LegacySharedPrefs
{
    private static final int MODE = Context.MODE_PRIVATE;

    private static String decrypt(final Context context, final String value, final String keySecret)
    {
        return Crypto.decrypt(value, new PrefsCryptoKey(context, keySecret));
    }

    public static SharedPreferences getReadableInstance(final Context context)
    {
        return context.getSharedPreferences("mTicketPrefs", MODE);
    }

    public static String readString(final Context context, final String key, final String defaultValue)
    {
        if (context == null)
        {
            return defaultValue;
        }

        String ret = getReadableInstance(context).getString(key, defaultValue);

        // A stored value equal to the default is returned without decryption, so a default never
        // has to be valid ciphertext.
        if (ret == null || ret.equals(defaultValue))
        {
            return defaultValue;
        }

        return decrypt(context, ret, key);
    }
}

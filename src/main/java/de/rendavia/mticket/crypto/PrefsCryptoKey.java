package de.rendavia.mticket.crypto;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The key of the legacy preferences: the SHA-256 of the app's package name and the value's secret.
 */
public class PrefsCryptoKey implements CryptoKey {
    private final byte[] key;

    public PrefsCryptoKey(Context context, String keySecret) {
        String source = context.getPackageName() + keySecret;
        try {
            key = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] getKey() {
        return key;
    }
}

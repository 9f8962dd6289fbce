/*
 * Holds stateless static helpers for AES work. decrypt runs AES/CBC without padding using a
 * zero-filled IV and returns null on failure. getAESKey and getAESKeyForLicensesFile each build an
 * AES SecretKeySpec from a different source. gunzip inflates gzip bytes into a UTF-8 string. None
 * of the helpers calls another, so callers chain them as needed.
 */
package de.rendavia.mticket.crypto;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.ManifestMetaDataKey;
import de.rendavia.mticket.helper.ManifestMetaDataSourceKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SymmetricKeyDecryption {
    private static final String CIPHER_TRANSFORAMTION = "AES/CBC/NoPadding";
    private static final String KEY_ALGORITHM = "AES";
    private static final String TAG = "SymmetricKeyDecryption";

    public static byte[] decrypt(byte[] encrypted, Key key) {
        byte[] decrypted;
        try {
            Cipher instance = Cipher.getInstance(CIPHER_TRANSFORAMTION);
            // The IV is a zero-filled array one cipher block long, which is 16 bytes for AES.
            byte[] iv = new byte[instance.getBlockSize()];
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, key, new IvParameterSpec(iv));
            // With NoPadding, input whose length is not a multiple of 16 throws
            // IllegalBlockSizeException. Any padding added by the sender stays in the output.
            decrypted = instance.doFinal(encrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            LogCat.stackTrace(TAG, e);
            // Null signals failure, so callers must check before using the result; for example,
            // passing it to gunzip would throw.
            decrypted = null;
        }
        return decrypted;
    }

    public static Key getAESKey() {
        // The key bytes are the active backend's API key encoded in the platform default charset.
        byte bytes[] = BackendManager.getActiveBackend().getAPIKey().getBytes();
        // Rounds the length up to the next AES key size, zero-filling the tail: a 10-byte key
        // becomes 16 bytes and a 20-byte key becomes 24. Anything longer than 24 is fitted to 32
        // bytes, so a 40-byte key loses its last 8 bytes.
        if (bytes.length <= 16) {
            bytes = Arrays.copyOf(bytes, 16);
        } else if (bytes.length <= 24) {
            bytes = Arrays.copyOf(bytes, 24);
        } else {
            bytes = Arrays.copyOf(bytes, 32);
        }
        return new SecretKeySpec(bytes, KEY_ALGORITHM);
    }

    public static Key getAESKeyForLicensesFile(Context context) {
        byte[] keyBytes = new byte[16];
        // Hashes a fixed prefix joined with the COMMIT_HASH manifest metadata, then takes the
        // UTF-8 bytes of getSha512's string result. That string must give at least 16 bytes, or
        // arraycopy throws.
        byte[] bytes = HashAlgorithms.getSha512("acmetransit" + ManifestMetaDataSourceKt.getMetaData(context, ManifestMetaDataKey.COMMIT_HASH)).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, keyBytes, 0, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, KEY_ALGORITHM);
        // Re-wrapping the encoded bytes gives an equal 128-bit AES key.
        return new SecretKeySpec(secretKeySpec.getEncoded(), KEY_ALGORITHM);
    }

    public static String gunzip(byte[] compressed) throws IOException {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
        // The copy loop reads 32 bytes at a time, and the GZIPInputStream's internal buffer is
        // also 32 bytes.
        byte[] buffer = new byte[32];
        GZIPInputStream gZIPInputStream = null;
        try {
            // An empty or non-gzip array fails here in the constructor with an IOException, which
            // the catch below rethrows after closing the streams.
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream, 32);
            while (true) {
                int read = gZIPInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                sb.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            try {
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                }
                byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw th;
        }
        try {
            gZIPInputStream.close();
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The inflated bytes are decoded as UTF-8; a valid archive with no content yields an empty
        // string.
        return new String(sb.toByteArray(), StandardCharsets.UTF_8);
    }

    private SymmetricKeyDecryption() {
    }
}

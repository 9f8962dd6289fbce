/*
 * Decodes a Base64 string and decrypts it with DES, using the key bytes from a CryptoKey, then
 * returns the plaintext as text. If any of the caught crypto exceptions occurs, the input string
 * comes back unchanged.
 */
package de.rendavia.mticket.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Crypto {
    private static final String ALGORITHM = "DES";
    private static final String ENCODING = "UTF-8";

    public static String decrypt(String str, CryptoKey cryptoKey) {
        // A null input returns null before the key is read, so cryptoKey is not touched in that
        // case.
        if (str == null) {
            return null;
        }
        try {
            DESKeySpec desKeySpec = new DESKeySpec(cryptoKey.getKey());
            SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(desKeySpec);
            // NO_WRAP decoding; Base64.decode reports malformed input with
            // IllegalArgumentException, which the catch below does not list, so it reaches the
            // caller.
            byte[] encrypted = Base64.decode(str, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The decrypted bytes are turned into a String with the platform default charset.
            return new String(cipher.doFinal(encrypted));
        } catch (InvalidKeyException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            // Returning the input means callers cannot tell a failed decrypt from a value that was
            // never encrypted.
            return str;
        }
    }
}

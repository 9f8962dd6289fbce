/*
 * Encrypts and decrypts byte arrays bound to associated data, reporting failures as
 * GeneralSecurityException.
 */
package talnolor;

import java.security.GeneralSecurityException;

public interface AeadCipher {
    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;

    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;
}

package de.rendavia.mticket.crypto;

/**
 * Key material for {@link Crypto} and {@link AESCrypto}.
 */
public interface CryptoKey {
    byte[] getKey();
}

/*
 * Envelope encryption. Each encrypt creates a fresh data key from keyHandle and seals it with
 * primitive. It then encrypts the payload with an Aead built from that key through Registry.
 * Output is a 4-byte big-endian length of the sealed key, then the sealed key, then the payload
 * ciphertext. decrypt reads that layout back, unseals the data key with primitive and decrypts the
 * remainder with the caller's associated data.
 */
package talnolor;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class KeysetAead implements Aead {
    public static final byte[] EMPTY_ASSOCIATED = new byte[0];

    public final KeyTemplate keyHandle;
    public final Aead primitive;

    public KeysetAead(KeyTemplate keyTemplate, Aead aead) {
        keyHandle = keyTemplate;
        primitive = aead;
    }

    @Override
    public byte[] encrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        KeyTemplate keyTemplate = keyHandle;
        MessageLite key;
        // Creates a fresh data key from the template while holding the registry lock
        synchronized (Registry.class) {
            String typeUrl = keyTemplate.getTypeUrl();
            KeyManager keyManager = Registry.keyManagerRegistry.get().getKeyManagerContainer(typeUrl).getUntypedKeyManager();
            // Key types that are not allowed to create new keys are refused before any key is
            // created.
            if (!(Boolean) Registry.newKeyAllowedMap.get(keyTemplate.getTypeUrl())) {
                throw new GeneralSecurityException("newKey-operation not permitted for key type " + keyTemplate.getTypeUrl());
            }
            ByteString value = keyTemplate.getValue();
            try {
                KeyTypeManager.KeyFactory keyFactory = keyManager.keyTypeManager.keyFactory();
                MessageLite keyFormat = keyFactory.parseKeyFormat(value);
                keyFactory.validateKeyFormat(keyFormat);
                key = keyFactory.createKey(keyFormat);
            } catch (ProtoParseException e) {
                throw new GeneralSecurityException("Failures parsing proto of type ".concat(keyManager.keyTypeManager.keyFactory().keyFormatClass.getName()), e);
            }
        }
        byte[] k = key.toByteArray();
        // The sealed key uses empty associated data, so the caller's associated data binds only
        // the payload ciphertext.
        byte[] a = primitive.encrypt(k, EMPTY_ASSOCIATED);
        String typeUrl = keyHandle.getTypeUrl();
        Aead dataAead = (Aead) Registry.getPrimitive(typeUrl, ByteString.copyFrom(k, 0, k.length), Aead.class);
        byte[] a2 = dataAead.encrypt(bArr, bArr2);
        // For example, a 60-byte sealed key and a 100-byte payload ciphertext give 164 bytes,
        // starting with 0, 0, 0, 60.
        return ByteBuffer.allocate(4 + a.length + a2.length)
                .putInt(a.length)
                .put(a)
                .put(a2)
                .array();
    }

    @Override
    public byte[] decrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        try {
            ByteBuffer wrap = ByteBuffer.wrap(bArr);
            int i = wrap.getInt();
            // The length must be positive and fit in the bytes after the prefix. For example, a
            // 10-byte input declaring 7 is rejected because only 6 bytes follow.
            if (i <= 0 || i > bArr.length - 4) {
                throw new GeneralSecurityException("invalid ciphertext");
            }
            byte[] bArr3 = new byte[i];
            wrap.get(bArr3, 0, i);
            byte[] bArr4 = new byte[wrap.remaining()];
            wrap.get(bArr4, 0, wrap.remaining());
            byte[] b = primitive.decrypt(bArr3, EMPTY_ASSOCIATED);
            return ((Aead) Registry.getPrimitive(keyHandle.getTypeUrl(), ByteString.copyFrom(b, 0, b.length), Aead.class)).decrypt(bArr4, bArr2);
        } catch (IndexOutOfBoundsException
                 | BufferUnderflowException
                 | NegativeArraySizeException e) {
            // Truncated or malformed input, such as fewer than 4 bytes, reaches the caller as
            // GeneralSecurityException rather than a runtime exception.
            throw new GeneralSecurityException("invalid ciphertext", e);
        }
    }
}

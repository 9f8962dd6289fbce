package de.rendavia.mticket.crypto;

import de.rendavia.mticket.model.manifest.SimpleHtaccessStorageEntry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The key of one stored htaccess login: the SHA-256 of its protocol, host, port and realm, so the
 * stored row itself names the key that opens its credentials.
 */
public class HtaccessCryptoKey implements CryptoKey {
    private final byte[] key;

    public HtaccessCryptoKey(SimpleHtaccessStorageEntry entry) {
        String source = entry.getProtocol() + "://" + entry.getHost() + ":" + entry.getPort() + "/" + entry.getRealm();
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

/*
 * Digest key that extends an inner key with an int salt. The inner key's bytes go into the digest
 * first, followed by the salt. Equality and hashing cover both parts, so the same inner key under
 * different salts gives different keys.
 */
package talnolor;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class SaltedDigestable implements DigestKey {
    public final int salt;
    public final DigestKey inner;

    public SaltedDigestable(int salt, DigestKey inner) {
        this.salt = salt;
        this.inner = inner;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        inner.updateDigest(messageDigest);
        // For example, salt 1 appends the big-endian bytes 00 00 00 01 after the inner key's
        // bytes. Swapping the order would change the digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(salt).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SaltedDigestable)) {
            return false;
        }
        SaltedDigestable other = (SaltedDigestable) o;
        return salt == other.salt && inner.equals(other.inner);
    }

    @Override
    public int hashCode() {
        return Hashing.hash(salt, inner);
    }
}

/*
 * Handles keys whose material type is remote: the primitive comes from the client registered for
 * the key's URI, which is asked for an AEAD for that same URI. Parsing uses an empty extension
 * registry, and validation checks only the version field. The format factory builds a new key by
 * copying the format's parameters into it and resetting its version.
 */
package talnolor;

import java.security.GeneralSecurityException;

public final class KmsAeadKeyManager extends KeyTypeHandler {

    public KmsAeadKeyManager() {
        super(KmsKeyProto.class, new PrimitiveProvider(AeadCipher.class) {
            @Override
            public final Object getPrimitive(ProtoMessage keyProto) throws GeneralSecurityException {
                String keyUri = ((KmsKeyProto) keyProto).getParams().getKeyUri();
                return KmsClientRegistry.get(keyUri).getAead(keyUri);
            }
        });
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    }

    @Override
    public final KeyInfo.MaterialType getKeyMaterialType() {
        return KeyInfo.MaterialType.REMOTE;
    }

    @Override
    public final ProtoMessage parseKey(ProtoBytes byteString) throws ProtoParseException {
        return KmsKeyProto.parseFrom(byteString, ProtoExtensions.emptyRegistry());
    }

    @Override
    public final void validateKey(ProtoMessage keyProto) throws GeneralSecurityException {
        // Key parameters are not inspected here, only the version.
        VersionCheck.validate(((KmsKeyProto)keyProto).getVersion());
    }

    @Override
    public final KeyTypeHandler.Factory<KmsKeyFormatProto, KmsKeyProto> getKeyFormat() {
        return new KeyTypeHandler.Factory(KmsKeyFormatProto.class) {
            @Override
            public final ProtoMessage createKey(ProtoMessage flip) {
                KmsKeyFormatProto keyFormat = (KmsKeyFormatProto) flip;
                ProtoMessageBase.Builder builder = KmsKeyProto.newBuilder();
                // prepareWrite is called before each of the two direct changes to
                // builder.instance.
                builder.prepareWrite();
                KmsKeyProto.setParams((KmsKeyProto)builder.instance, keyFormat);
                builder.prepareWrite();
                KmsKeyProto.resetVersion((KmsKeyProto)builder.instance);
                return (KmsKeyProto)builder.build();
            }

            @Override
            public final ProtoMessage parseKeyFormat(ProtoBytes pBuf) throws ProtoParseException {
                return KmsKeyFormatProto.parseFrom(pBuf, ProtoExtensions.emptyRegistry());
            }

            // Any key format is accepted; the body performs no checks.
            @Override
            public final void validateKeyFormat(ProtoMessage keyFormat) {
            }
        };
    }
}

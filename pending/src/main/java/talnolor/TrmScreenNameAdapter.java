/*
 * Converts screen ids 1 to 9 to their names and back, and also acts as a registry factory that
 * turns a cipher key into a primitive. A static helper attaches request type info to an HTTP
 * request builder. The two screen-name methods undo each other only over the nine listed pairs,
 * and anything else throws. No fields are kept, so the methods can be called in any order.
 */
package talnolor;

import io.ktor.client.request.HttpRequestBuilder;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;

import kotlin.jvm.internal.Reflection;

/**
 * Maps screen ids to names and back; both directions must keep the same 1 to 9 pairs.
 */
public final class TrmScreenNameAdapter implements PrimitiveRegistry.Factory {
    public static void addRequestType(Class kClass, Type reqType, TypeDescriptor kType, HttpRequestBuilder httpRequestBuilder) {
        // Builds type info from the Java type, the Kotlin class and the type descriptor.
        httpRequestBuilder.d(TypeInfos.typeInfoOf(reqType, Reflection.getOrCreateKotlinClass(kClass), kType));
    }

    /**
     * Ids outside 1 to 9 throw a NullPointerException.
     */
    public static String toScreenName(int screenName) {
        // Each case here must name the same id that fromScreenName returns, e.g. 4 gives
        // "DEPARTURE_REQUEST", which maps back to 4.
        switch (screenName) {
            case 1:
                return "CONNECTION_REQUEST";
            case 2:
                return "CONNECTION_OVERVIEW";
            case 3:
                return "CONNECTION_DETAILS";
            case 4:
                return "DEPARTURE_REQUEST";
            case 5:
                return "DEPARTURE_RESULTS";
            case 6:
                return "MOBILITY_MAP";
            case 7:
                return "JOURNEY_DETAILS";
            case 8:
                return "LOCATION_DETAILS";
            case 9:
                return "HOME";
            default:
                throw null;
        }
    }

    /**
     * Unknown names throw IllegalArgumentException; null throws NullPointerException.
     */
    public static int fromScreenName(String name) {
        // The null check comes first so no equals call runs on null. Comparison is exact and
        // case-sensitive, so "home" fails.
        if (name != null) {
            if (name.equals("CONNECTION_REQUEST")) {
                return 1;
            }
            if (name.equals("CONNECTION_OVERVIEW")) {
                return 2;
            }
            if (name.equals("CONNECTION_DETAILS")) {
                return 3;
            }
            if (name.equals("DEPARTURE_REQUEST")) {
                return 4;
            }
            if (name.equals("DEPARTURE_RESULTS")) {
                return 5;
            }
            if (name.equals("MOBILITY_MAP")) {
                return 6;
            }
            if (name.equals("JOURNEY_DETAILS")) {
                return 7;
            }
            if (name.equals("LOCATION_DETAILS")) {
                return 8;
            }
            if (name.equals("HOME")) {
                return 9;
            }
            // The unmatched name is appended to the message.
            throw new IllegalArgumentException("No enum constant de.talnolor.trm.TrmScreenName.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }

    @Override
    public Object create(KeyProto key) throws GeneralSecurityException {
        // The key must be a CipherKey; the cast fails otherwise.
        CipherKey cipherKey = (CipherKey) key;
        // A new primitive is built from the key value's bytes on every call.
        return new CipherPrimitive(cipherKey.getKeyValue().toByteArray());
    }
}

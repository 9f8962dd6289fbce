package de.rendavia.mticket.helper;

import android.content.Context;
import android.util.Base64;

import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.AuthorizationHeader;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

/**
 * A helper class for handling JWT token.
 */
public class JWTHelper {

    public static final String AUTHORIZATION_TYPE_JWT = "TICKeos";

    private static final String TAG = JWTHelper.class.getSimpleName();
    /**
     * 14 days × 24 h × 60 min × 60 s × 1000 ms = 1,209,600,000 ms.
     */
    private static final long FOURTEEN_DAYS_IN_MILLIS = 1209600000;
    private static final String KEY_EXPIRATION_TIME = "exp";
    /**
     * The JWT "exp" claim is in seconds, but Date expects milliseconds.
     */
    private static final long SECONDS_TO_MILLIS_MULTIPLIER = 1000;

    private JWTHelper() {
        /* empty */
    }

    /**
     * Decode the value of the key from JWT payload.
     *
     * @param token as JWT.
     * @param key   the key of the value that need decoding.
     * @return the value related to key.
     */
    public static String getDecodedValue(String token, String key) {

        String payload = getPayloadJSON(splitToken(token));

        Gson parser = new Gson();
        JsonObject payloadJson = (JsonObject) parser.fromJson(payload, JsonObject.class);

        if (payloadJson.has(key)) {
            JsonPrimitive element = payloadJson.get(key).getAsJsonPrimitive();
            if (element.isString()) {
                return element.getAsString();
            }
        }
        return null;
    }

    /**
     * Decodes the middle segment, which is the payload. Invalid Base64 throws
     * IllegalArgumentException rather than returning null.
     */
    private static String getPayloadJSON(String[] split) {
        byte[] decodedBytes = Base64.decode(split[1], 0);
        return newStringUTF8(decodedBytes);
    }

    /**
     * Check if JWT is valid for longer than 14 days.
     *
     * @param jwt         to check.
     * @param currentDate to check if the expiration date of {@code jwt} is longer that this value.
     * @return {@code true} if the JWT expires after {@code currentTime} + 14 days.
     */
    public static boolean isJWT14DaysValid(String jwt, long currentDate) {
        // A null token counts as not valid instead of throwing.
        return (jwt != null) && isJWTLongerValidThanPeriod(currentDate, FOURTEEN_DAYS_IN_MILLIS, jwt);
    }

    /**
     * Returns {@code true} if all stored JWT tokens are valid for more than 14 days.
     *
     * @return {@code true} if all stored JWT tokens are valid for more than 14 days,
     * {@code false} if there are no authorizations at all.
     */
    public static boolean isJWTLongLasting(Context appContext) {
        List<Authorization> authorizations = MainComponentLocator.getMainComponent(appContext).getSession().getAuthorization();
        // Having no authorizations at all counts as not long lasting.
        if (authorizations.isEmpty()) {
            return false;
        }
        long currentTime = MainComponentLocator.getMainComponent(appContext).getNetworkTimeUtils().getNetworkTime();
        boolean isLongLasting = true;

        for (Authorization authorization : authorizations) {
            AuthorizationHeader header = authorization.getHeader();
            // Only TICKeos-type headers are checked. Headers of any other type never make the
            // result false.
            if (AUTHORIZATION_TYPE_JWT.equals(header.getType()) && !isJWT14DaysValid(header.getValue(), currentTime)) {
                isLongLasting = false;
            }
        }

        return isLongLasting;
    }

    /**
     * Check if JWT is valid for longer than a period.
     *
     * @param currentTime to check if the expiration date of {@code jwt} is longer than this + {@code validityPeriod}.
     * @param jwt         to check.
     * @return {@code true} if the JWT expires after {@code currentTime} + {@code validityPeriod}.
     */
    public static boolean isJWTLongerValidThanPeriod(long currentTime, long validityPeriod, String jwt) {
        String payload = getPayloadJSON(splitToken(jwt));
        if (payload == null) {
            return false;
        }

        Gson parser = new Gson();
        JsonObject payloadJson = (JsonObject) parser.fromJson(payload, JsonObject.class);

        if (payloadJson.has(KEY_EXPIRATION_TIME)) {
            JsonElement element = payloadJson.get(KEY_EXPIRATION_TIME);
            if (element instanceof JsonPrimitive) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                // "exp" must be numeric. A missing or string-valued "exp" gives false.
                if (primitive.isNumber()) {
                    long value = primitive.getAsLong();
                    // For example, exp 1700000000 s becomes 1,700,000,000,000 ms.
                    Date date = new Date(value * SECONDS_TO_MILLIS_MULTIPLIER);
                    Date longValidTimeMargin = new Date(date.getTime() - validityPeriod);

                    // Strictly after: a token expiring exactly at currentTime + validityPeriod
                    // gives false.
                    return longValidTimeMargin.after(new Date(currentTime));
                }
            }

        }
        return false;
    }

    private static String newStringUTF8(byte[] data) {
        return (data == null) ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * String.split drops trailing empty strings, so "a.b." yields two parts. A token with no dot
     * yields one part, and reading the payload then throws.
     */
    private static String[] splitToken(String token) {
        String[] parts = token.split("\\.");
        // If the trailing part is empty, append it (removed by split).
        if (parts.length == 2 && token.endsWith(".")) {
            parts = new String[]{parts[0], parts[1], ""};
        }
        return parts;
    }
}

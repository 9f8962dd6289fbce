/*
 * Picks the InitParameters subclass from the JSON "type" string and lets the context build it from
 * the same object, so the payload's other members fill the chosen class. Only the exact,
 * case-sensitive values "MobilePay" and "GooglePay" are recognised.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.payment.app.InitParametersMobilePay;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class PaymentInitParametersDeserializer implements JsonDeserializer<InitParameters> {

    private static final String TAG = "PaymentInitParametersDeserializer";

    @Override
    public InitParameters deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        String identifier;

        if (json instanceof JsonObject) {
            final JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type") instanceof JsonPrimitive) {
                // getAsString turns a numeric or boolean primitive into its text, so a type of 1
                // becomes "1" and falls to the default case.
                identifier = jsonObject.get("type").getAsString();
            } else {
                return null;
            }
        } else {
            return null;
        }

        // An unknown type gives null, as do a missing or non-JsonPrimitive "type" and non-JsonObject input.
        switch (identifier) {
            // A string switch compares with equals, so "mobilepay" or "Mobile Pay" gives null.
            case "MobilePay":
                // Passing the concrete class lets the context fill that subclass's own fields
                // instead of only those of InitParameters.
                return context.deserialize(json, InitParametersMobilePay.class);
            case "GooglePay":
                return context.deserialize(json, InitParametersGooglePay.class);
            default:
                return null;
        }
    }
}

package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.AppMobilePay;
import de.rendavia.mticket.model.payment.app.GooglePayApp;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Picks the App subclass from the string "id" field. "mobile_pay" and "google_pay" get their own
 * types, and any other id falls back to plain App.
 */
public class AppDeserializer implements JsonDeserializer<App> {

    @Override
    public App deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {
        String identifier;

        // Returns null if the element is not a JsonObject, or if "id" is missing or not a JsonPrimitive.
        if (jsonElement instanceof JsonObject) {
            final JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.has("id") && jsonObject.get("id") instanceof JsonPrimitive) {
                identifier = jsonObject.get("id").getAsString();
            } else {
                return null;
            }
        } else {
            return null;
        }

        if (identifier.equals("mobile_pay")) {
            return context.deserialize(jsonElement, AppMobilePay.class);
        } else if (identifier.equals("google_pay")) {
            return context.deserialize(jsonElement, GooglePayApp.class);
        } else {
            // Not through the context: it would hand the element back to this deserializer.
            return new Gson().fromJson(jsonElement, App.class);
        }
    }
}

package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.AppMobilePay;
import de.rendavia.mticket.model.payment.app.GooglePayApp;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.sw4;

import java.lang.reflect.Type;

/**
 * Picks the App subclass from the string "id" field. "mobile_pay" and "google_pay" get their own
 * types, and any other id falls back to plain App.
 */
public class AppDeserializer implements iv4<App> {

    @Override
    public App deserialize(final kv4 jsonElement, final Type type, final hv4 context) {
        String identifier;

        // Returns null if the element is not an mw4, or if "id" is missing or not an sw4.
        if (jsonElement instanceof mw4) {
            final mw4 jsonObject = jsonElement.e();
            if (jsonObject.x("id") && jsonObject.u("id") instanceof sw4) {
                identifier = jsonObject.u("id").n();
            } else {
                return null;
            }
        } else {
            return null;
        }

        if (identifier.equals("mobile_pay")) {
            return (App) ((qt9.a) context).a(jsonElement, AppMobilePay.class);
        } else if (identifier.equals("google_pay")) {
            return (App) ((qt9.a) context).a(jsonElement, GooglePayApp.class);
        } else {
            return (App) ((qt9.a) context).a(jsonElement, App.class);
        }
    }
}

package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.payment.app.InitParametersMobilePay;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.sw4;

import java.lang.reflect.Type;

/**
 * Chooses the InitParameters subclass from the string "type" field, either "MobilePay" or
 * "GooglePay", matched case-sensitively.
 */
public class PaymentInitParametersDeserializer implements iv4<InitParameters> {

    private static final String TAG = "PaymentInitParametersDeserializer";

    @Override
    public InitParameters deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        String identifier;

        if (json instanceof mw4) {
            final mw4 jsonObject = json.e();
            if (jsonObject.x("type") && jsonObject.u("type") instanceof sw4) {
                identifier = jsonObject.u("type").n();
            } else {
                return null;
            }
        } else {
            return null;
        }

        // An unknown type gives null, as do a missing or non-sw4 "type" and non-mw4 input.
        switch (identifier) {
            case "MobilePay":
                return (InitParameters) ((qt9.a) context).a(json, InitParametersMobilePay.class);
            case "GooglePay":
                return (InitParameters) ((qt9.a) context).a(json, InitParametersGooglePay.class);
            default:
                return null;
        }
    }
}

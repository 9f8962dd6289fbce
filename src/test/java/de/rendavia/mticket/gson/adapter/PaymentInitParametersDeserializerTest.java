/*
 * Checks how PaymentInitParametersDeserializer, registered for InitParameters, chooses the
 * subclass from the "type" field. A GooglePay object becomes InitParametersGooglePay with its
 * gateway, merchant, currency and card networks, and objects written by Gson's default
 * serialization read back as the same subclass. An unknown, missing or differently cased type, or
 * a JSON array, reads as null instead of throwing.
 */
package de.rendavia.mticket.gson.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.payment.app.InitParametersMobilePay;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentInitParametersDeserializerTest {

    // Registered the way GsonUtils registers it for the shop's responses.
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(InitParameters.class, new PaymentInitParametersDeserializer())
            .create();

    @Test
    public void readsTheSubclassNamedByTypeAndWritesItBack() {
        // The exact string "GooglePay" in "type" selects InitParametersGooglePay.
        InitParameters read = gson.fromJson("{\"type\":\"GooglePay\",\"gateway\":\"adyen\",\"merchantName\":\"Shop\","
                + "\"currency\":\"EUR\",\"supportedCardNetworks\":[\"VISA\",\"MASTERCARD\"]}", InitParameters.class);
        assertTrue(read instanceof InitParametersGooglePay);
        InitParametersGooglePay googlePay = (InitParametersGooglePay) read;
        assertEquals("adyen", googlePay.getGateway());
        assertEquals("Shop", googlePay.getMerchantName());
        assertEquals(Arrays.asList("VISA", "MASTERCARD"), googlePay.getSupportedCardNetworks());

        // Gson writes the subclass with its type field, so reading that output again selects
        // InitParametersGooglePay once more.
        InitParametersGooglePay again = (InitParametersGooglePay) gson.fromJson(gson.toJson(read), InitParameters.class);
        assertEquals("GooglePay", again.getType());
        assertEquals("EUR", again.getCurrency());
        assertEquals(googlePay.getSupportedCardNetworks(), again.getSupportedCardNetworks());

        InitParametersMobilePay mobilePay = new InitParametersMobilePay();
        // The type is set explicitly because the written JSON must carry it: without a type the
        // second test shows the read gives null.
        mobilePay.setType(InitParameters.TYPE_MOBILE_PAY);
        mobilePay.setMobilePayAppRedirectUri("shop://mobilepay");
        InitParameters back = gson.fromJson(gson.toJson(mobilePay), InitParameters.class);
        assertEquals("shop://mobilepay", ((InitParametersMobilePay) back).getMobilePayAppRedirectUri());
    }

    @Test
    public void unknownMissingOrCaseChangedTypeGivesNull() {
        assertNull(gson.fromJson("{\"type\":\"PayPal\"}", InitParameters.class));
        assertNull(gson.fromJson("{\"gateway\":\"adyen\"}", InitParameters.class));
        // The type match is case-sensitive, so the lower-cased name is unknown.
        assertNull(gson.fromJson("{\"type\":\"googlepay\"}", InitParameters.class));
        // A JSON array instead of an object also gives null.
        assertNull(gson.fromJson("[]", InitParameters.class));
    }
}

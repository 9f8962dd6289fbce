/*
 * Fills in hidden payment form fields whose values come from the app rather than from the user.
 * For a given Payment, it looks up known field names in the payment's layout blocks and, only when
 * a field exists, writes a generated value into the caller's map. These values are browser return
 * URIs, a Magnes GUID and Google Pay payment data, plus a redirect URI for one specific payment
 * id. Each put replaces any value the caller already had under that key.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.BrowserUris;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.magnes.MagnesAccessor;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.modelutils.BlockUtils;

import com.google.gson.JsonNull;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class PaymentUtil {

    public static void fillHiddenFields(TickeosActivity activity, Payment payment, Map<String, String> fieldContents) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }

        // The local map is never returned, so callers see the generated values only if they pass a
        // non-null map.
        if (fieldContents == null) {
            //empty map with initial size 3
            fieldContents = new HashMap<>(3);
        }

        // A null payment leaves the map unchanged, but the activity check above runs first, so a
        // null activity still throws.
        if (payment == null) {
            return;
        }

        BaseLayoutField doneUrlField = BlockUtils.getFieldByName(payment.getLayoutBlocks(), "done_url");
        BaseLayoutField cancelUrlField = BlockUtils.getFieldByName(payment.getLayoutBlocks(), "cancel_url");

        // generateUriPair is called once here, so the done and cancel URIs come from the same
        // pair.
        if (doneUrlField != null || cancelUrlField != null) {
            BrowserUris.UriPair pair = activity.generateUriPair();

            if (doneUrlField != null) {
                fieldContents.put("done_url", pair.getDoneUri().toString());
            }

            if (cancelUrlField != null) {
                fieldContents.put("cancel_url", pair.getCancelUri().toString());
            }
        }

        BaseLayoutField magnesGuid = BlockUtils.getFieldByName(payment.getLayoutBlocks(),
            "magnes_guid");
        if (magnesGuid != null) {
            // Magnes is initialized only when the payment layout asks for the GUID.
            String guid = MagnesAccessor.getInstance().init(activity);
            fieldContents.put("magnes_guid", guid);
        }

        BaseLayoutField googlePayPaymentData = BlockUtils.getFieldByName(payment.getLayoutBlocks(),
            "google_pay_payment_data");
        if (googlePayPaymentData != null) {
            JsonElement result = GooglePayAccessor.getInstance().getGooglePayPaymentData();
            // The field is left unset when the result is null or a JsonNull.
            if (result != null && !(result instanceof JsonNull)) {
                fieldContents.put("google_pay_payment_data", GsonUtils.getGson().toJson(result));
            }
        }

        // This id check ignores the layout fields and calls generateUriPair a second time, so its
        // redirect URI comes from a separate pair.
        if ("mobile_pay_mobile_pay".equals(payment.getId())) {
            fieldContents.put("redirectUri", activity.generateUriPair().getDoneUri().toString());
        }
    }

    private PaymentUtil() {
    }
}

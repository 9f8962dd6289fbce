/*
 * Request body for adding a payment method, made of an id, a map of payment method parameters and
 * an optional map of browser parameters. It converts to the DTO used by the request layer and can
 * pull a completion URI out of the parameter map. It also writes all three fields to an Android
 * parcel and reads them back in a fixed order.
 */
package de.rendavia.mticket.model.payment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.EosRequestBody;

import haf.PaymentAddRequestDto;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethodAddRequestBody extends EosRequestBody implements Parcelable {

    public static final String TAG = "PaymentMethodAddRequestBody";

    private String id;
    private Map<String, String> payment_method;

    private Map<String, String> browser_parameters;

    public PaymentMethodAddRequestBody(String type, Map<String, String> params) {
        // Browser parameters stay null when this constructor is used.
        this(type, params, null);
    }

    public PaymentMethodAddRequestBody(String type, Map<String, String> params, Map<String, String> browserParams) {
        this.id = type;
        this.payment_method = params;
        this.browser_parameters = browserParams;
    }

    /**
     * Only id and payment_method go into the DTO; browser_parameters are not carried over.
     */
    public static PaymentAddRequestDto toPaymentAddRequestDto(final PaymentMethodAddRequestBody src) {
        return new PaymentAddRequestDto(
                src.id,
                src.payment_method
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when the map or its "done_url" entry is missing; for example, a map holding
     * done_url with a URL string yields that string parsed as a Uri.
     */
    public Uri getPaymentDoneUri() {
        if (payment_method == null) {
            return null;
        }
        final String doneUrlString = payment_method.get("done_url");
        if (doneUrlString == null) {
            return null;
        }
        return Uri.parse(doneUrlString);
    }

    public Map<String, String> getPaymentMethod() {
        return payment_method;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setPaymentMethod(final Map<String, String> paymentMethod) {
        this.payment_method = paymentMethod;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order must match the Parcel constructor: id, then payment_method, then
        // browser_parameters.
        dest.writeString(this.id);
        dest.writeMap(this.payment_method);
        dest.writeMap(this.browser_parameters);
    }

    public static final Creator<PaymentMethodAddRequestBody> CREATOR = new Creator<PaymentMethodAddRequestBody>() {
        @Override
        public PaymentMethodAddRequestBody createFromParcel(Parcel source) {
            return new PaymentMethodAddRequestBody(source);
        }

        @Override
        public PaymentMethodAddRequestBody[] newArray(final int size) {
            return new PaymentMethodAddRequestBody[size];
        }
    };

    public PaymentMethodAddRequestBody(final Parcel in) {
        this.id = in.readString();
        // Maps are read into fresh HashMaps, so an object read back always has non-null maps, even
        // if they were null when written.
        this.payment_method = new HashMap<>();
        in.readMap(this.payment_method, this.getClass().getClassLoader());
        this.browser_parameters = new HashMap<>();
        in.readMap(this.browser_parameters, this.getClass().getClassLoader());
    }
}

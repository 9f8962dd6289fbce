/*
 * Response to setting a default payment method, holding the chosen method and the list of methods.
 * It is built from its DTO by mapping each payment DTO through Payment.fromDto. It is written to
 * and read from an Android parcel with the method first and the list second.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;

import haf.PaymentDto;
import haf.PaymentSetDefaultResponseDto;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodSetDefaultResponse implements PaymentListContainer {

    private Payment method;
    private List<Payment> methods;

    @Override
    public List<Payment> getPaymentList() {
        return methods;
    }

    /**
     * A null method or null list in the DTO stays null here instead of being mapped.
     */
    public static PaymentMethodSetDefaultResponse fromPaymentSetDefaultResponseDto(final PaymentSetDefaultResponseDto src) {
        return new PaymentMethodSetDefaultResponse(
                src.getMethod() == null ? null : Payment.fromDto(src.getMethod()),
                src.getMethods() == null ? null : mapMethods(src.getMethods())
        );
    }

    /**
     * Keeps the source order and presizes the list to the source size; for example, three DTOs
     * give three Payments in the same order.
     */
    private static List<Payment> mapMethods(final List<PaymentDto> src) {
        final ArrayList<Payment> methods = new ArrayList<>(src.size());
        for (final PaymentDto paymentDto : src) {
            methods.add(Payment.fromDto(paymentDto));
        }
        return methods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Payment getPaymentMethod() {
        return method;
    }

    @Override
    public boolean hasPaymentList() {
        // Returns false for both a null list and an empty list.
        return methods != null && methods.size() > 0;
    }

    public void setPaymentMethod(final Payment paymentMethod) {
        this.method = paymentMethod;
    }

    public PaymentMethodSetDefaultResponse(final Payment method, final List<Payment> methods) {
        this.method = method;
        this.methods = methods;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.method, flags);
        dest.writeList(this.methods);
    }

    public static final Creator<PaymentMethodSetDefaultResponse> CREATOR = new Creator<PaymentMethodSetDefaultResponse>() {
        @Override
        public PaymentMethodSetDefaultResponse createFromParcel(Parcel source) {
            return new PaymentMethodSetDefaultResponse(source);
        }

        @Override
        public PaymentMethodSetDefaultResponse[] newArray(final int size) {
            return new PaymentMethodSetDefaultResponse[size];
        }
    };

    public PaymentMethodSetDefaultResponse(final Parcel in) {
        this.method = in.readParcelable(Payment.class.getClassLoader());
        // The list is read into a new ArrayList, so a null list written by writeToParcel is read
        // back as an empty one.
        this.methods = new ArrayList<>();
        in.readList(this.methods, Payment.class.getClassLoader());
    }
}

/*
 * Carries the result of a contingent registration, a CartProduct and a list of ValidationError
 * entries, so it can be passed between Android components as a Parcel. writeToParcel writes the
 * product first and the error list second, and the Parcel constructor reads them in that same
 * order.
 */
package de.rendavia.mticket.model.contingent;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.List;

public class ContingentRegistrationResponse implements Parcelable {

    private List<ValidationError> errors;
    private CartProduct product;

    public ContingentRegistrationResponse(Parcel in) {
        product = in.readParcelable(CartProduct.class.getClassLoader());
        // Rebuilds the list with ValidationError.CREATOR. writeTypedList stores no class name for
        // each element, so the creator given here must match the element type that was written.
        errors = in.createTypedArrayList(ValidationError.CREATOR);
    }

    public static final Creator<ContingentRegistrationResponse> CREATOR = new Creator<ContingentRegistrationResponse>() {
        @Override
        public ContingentRegistrationResponse createFromParcel(Parcel in) {
            return new ContingentRegistrationResponse(in);
        }

        @Override
        public ContingentRegistrationResponse[] newArray(int size) {
            return new ContingentRegistrationResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public CartProduct getProduct() {
        return product;
    }

    public void setErrors(List<ValidationError> errors) {
        this.errors = errors;
    }

    public void setProduct(CartProduct product) {
        this.product = product;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeTypedList(errors);
    }
}

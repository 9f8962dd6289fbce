/*
 * Holds the server's answer to a cart price request: a transaction key, the priced Cart, general,
 * account and payment validation errors, account form blocks and the available payment methods.
 * fromDto maps each DTO list with its FromDto mapper and converts the cart through Cart.fromDto.
 * Callers use the has* methods to check each part before reading it. It is Parcelable, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseLayoutBlock;

import haf.BaseLayoutBlockFromDto;
import haf.CartPriceResponseDto;
import haf.PaymentFromDto;
import haf.ValidationErrorFromDto;

import java.util.List;
import java.util.stream.Collectors;

public class CartPriceResponse implements Parcelable {

    public static final Creator<CartPriceResponse> CREATOR =
            new Creator<CartPriceResponse>() {

                @Override
                public CartPriceResponse createFromParcel(Parcel in) {
                    return new CartPriceResponse(in);
                }

                @Override
                public CartPriceResponse[] newArray(int size) {
                    return new CartPriceResponse[size];
                }
            };

    private String transaction_key;

    private List<ValidationError> errors;

    private List<ValidationError> account_errors;

    private List<BaseLayoutBlock> account_fields;

    private List<ValidationError> payment_errors;

    private List<Payment> payment_methods;

    private Cart cart;

    /**
     * Stores each list as given, without copying; any of them may be null.
     */
    public CartPriceResponse(String transaction_key, List<ValidationError> errors, List<ValidationError> account_errors,
                             List<BaseLayoutBlock> account_fields, List<ValidationError> payment_errors,
                             List<Payment> payment_methods, Cart cart) {
        this.transaction_key = transaction_key;
        this.errors = errors;
        this.account_errors = account_errors;
        this.account_fields = account_fields;
        this.payment_errors = payment_errors;
        this.payment_methods = payment_methods;
        this.cart = cart;
    }

    /**
     * Maps every DTO list with the matching FromDto mapper into a new list and sends the cart
     * through Cart.fromDto, which also converts the cart's summary.
     */
    public static CartPriceResponse fromDto(CartPriceResponseDto dto) {
        return new CartPriceResponse(
                dto.getTransactionKey(),
                dto.getErrors().stream().map(new ValidationErrorFromDto()).collect(Collectors.toList()),
                dto.getAccountErrors().stream().map(new ValidationErrorFromDto()).collect(Collectors.toList()),
                dto.getAccountFields().stream().map(new BaseLayoutBlockFromDto()).collect(Collectors.toList()),
                dto.getPaymentErrors().stream().map(new ValidationErrorFromDto()).collect(Collectors.toList()),
                dto.getPaymentMethods().stream().map(new PaymentFromDto()).collect(Collectors.toList()),
                Cart.fromDto(dto.getCart()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters return the stored lists themselves, which the constructor and setters allow to
     * be null.
     */
    public List<ValidationError> getAccountErrors() {
        return account_errors;
    }

    public List<BaseLayoutBlock> getAccountFields() {
        return account_fields;
    }

    public Cart getCart() {
        return cart;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public List<ValidationError> getPaymentErrors() {
        return payment_errors;
    }

    public List<Payment> getPaymentMethods() {
        return payment_methods;
    }

    public String getTransactionKey() {
        return transaction_key;
    }

    public boolean hasAccountErrors() {
        return !ListUtils.isListEmpty(account_errors);
    }

    public boolean hasAccountFields() {
        return !ListUtils.isListEmpty(account_fields);
    }

    public boolean hasErrors() {
        return !ListUtils.isListEmpty(errors);
    }

    public boolean hasPaymentErrors() {
        return !ListUtils.isListEmpty(payment_errors);
    }

    public boolean hasPaymentMethods() {
        return !ListUtils.isListEmpty(payment_methods);
    }

    /**
     * Same rule as BuyRequestBody.hasTransactionKey: the key needs at least one printable,
     * non-whitespace character, so a blank key counts as missing.
     */
    public boolean hasTransactionKey() {
        return transaction_key != null && TextUtils.isGraphic(transaction_key);
    }

    public void setAccountErrors(List<ValidationError> accountErrors) {
        this.account_errors = accountErrors;
    }

    public void setAccountFields(List<BaseLayoutBlock> accountFields) {
        this.account_fields = accountFields;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public void setErrors(List<ValidationError> errors) {
        this.errors = errors;
    }

    public void setPaymentErrors(List<ValidationError> paymentErrors) {
        this.payment_errors = paymentErrors;
    }

    public void setPaymentMethods(List<Payment> paymentMethods) {
        this.payment_methods = paymentMethods;
    }

    public void setTransactionKey(String transactionKey) {
        this.transaction_key = transactionKey;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here (transaction key, errors, account errors, account fields, payment errors,
        // payment methods, then the cart) must match CartPriceResponse(Parcel in).
        out.writeString(transaction_key);
        ParcelUtils.writeCollection(out, errors, flags);
        ParcelUtils.writeCollection(out, account_errors, flags);
        ParcelUtils.writeCollection(out, account_fields, flags);
        ParcelUtils.writeCollection(out, payment_errors, flags);
        ParcelUtils.writeCollection(out, payment_methods, flags);
        // The cart is written as a nested Parcelable through Cart.writeToParcel, including its
        // anonymous-confirmation flag.
        out.writeParcelable(cart, flags);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, rebuilding each list through
     * ParcelUtils.readArrayList with the class loader passed for that list.
     */
    public CartPriceResponse(Parcel in) {
        this.transaction_key = in.readString();
        this.errors = ParcelUtils.readArrayList(in, ValidationError.class.getClassLoader());
        this.account_errors = ParcelUtils.readArrayList(in, BaseLayoutBlock.class.getClassLoader());
        this.account_fields = ParcelUtils.readArrayList(in, BaseLayoutBlock.class.getClassLoader());
        this.payment_errors = ParcelUtils.readArrayList(in, ValidationError.class.getClassLoader());
        this.payment_methods = ParcelUtils.readArrayList(in, Payment.class.getClassLoader());
        // readParcelable recreates the cart through Cart's CREATOR and so through the Cart(Parcel)
        // constructor.
        this.cart = in.readParcelable(Cart.class.getClassLoader());
    }
}

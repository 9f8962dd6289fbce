/*
 * Abstract base for a correction tied to one layout field of a product. It holds the correction
 * type, the product identifier, the field name and request block that locate the field, and an
 * optional message. Subclasses add a typed corrected value, which they parcel after the five base
 * fields and read back through readFromParcel, so the base write and read order must stay in step.
 * toDto hands the base fields to a CorrectionDto, and the LayoutFieldIdentification getters let
 * callers match the correction to its field.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.CorrectionDto;
import haf.ProductIdentifierDto;

abstract public class Correction implements Parcelable, LayoutFieldIdentification {

    private String type;

    private ProductIdentifier productIdentifier;

    private String field_name;

    private String field_request_block;

    private String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFieldName() {
        return field_name;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String getRequestBlock() {
        return field_request_block;
    }

    public String getType() {
        return type;
    }

    /**
     * isGraphic is false for a message made only of whitespace, so "  " counts as no message; the
     * null check runs first.
     */
    public boolean hasMessage() {
        return (message != null) && TextUtils.isGraphic(message);
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, product identifier, field name,
     * request block, message. Subclasses call this first and then read their own value.
     */
    public void readFromParcel( Parcel in ) {
        type = in.readString();
        productIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        field_name = in.readString();
        field_request_block = in.readString();
        message = in.readString();
    }

    public void setFieldName(String field_name) {
        this.field_name = field_name;
    }

    public void setFieldRequestBlock(String field_request_block) {
        this.field_request_block = field_request_block;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CorrectionDto toDto() {
        String type = this.type;
        // productIdentifier is dereferenced here, so it must be set before toDto is called.
        ProductIdentifierDto productIdentifierDto = productIdentifier.toDto();
        String field_name = this.field_name;
        String field_request_block = this.field_request_block;
        String message = this.message;
        return new CorrectionDto(productIdentifierDto, type, field_name, field_request_block, message);
    }

    @Override
    public String toString() {
        return "type=" + type
                + ", productIdentifier=" + productIdentifier
                + ", field_name=" + field_name
                + ", field_request_block=" + field_request_block
                + ", message=" + message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(productIdentifier, flags);
        dest.writeString(field_name);
        dest.writeString(field_request_block);
        dest.writeString(message);
    }
}

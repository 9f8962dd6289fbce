/*
 * Validation error reported for an input field, located by product identifier, request block and
 * field name, with a message and a code. It converts to and from ValidationErrorDto and parcels
 * its five fields in a fixed order. equals and hashCode both cover all five fields and treat nulls
 * safely. isGlobalError decides whether the error belongs to a single field or to the whole form.
 * Several constructors fill only some fields, and the rest stay null.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.ValidationErrorDto;


public class ValidationError implements Parcelable, LayoutFieldIdentification {

    private static final String TAG = "ValidationError";

    private ProductIdentifier identifier;

    private String field_request_block;

    private String field_name;

    private String error_message;

    private String error_code;

    /**
     * Only the message is set; identifier, field and code stay null, so isGlobalError returns true
     * for such an error.
     */
    public ValidationError( String error_message ) {
        this.error_message = error_message;
    }

    /**
     * The DTO identifier goes through ProductIdentifier.fromDto, and the field name comes before
     * the request block, matching the five-argument constructor.
     */
    public static ValidationError fromDto(ValidationErrorDto validationErrorDto) {
        return new ValidationError(
                ProductIdentifier.fromDto(validationErrorDto.getIdentifier()),
                validationErrorDto.getFieldName(),
                validationErrorDto.getFieldRequestBlock(),
                validationErrorDto.getErrorMessage(),
                validationErrorDto.getErrorCode()
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * instanceof lets a subclass compare equal to a ValidationError with the same fields; each
     * field is compared null-safely, and two nulls count as equal.
     */
    @Override
    public boolean equals( Object o ) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidationError)) {
            return false;
        }

        ValidationError that = (ValidationError) o;

        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) {
            return false;
        }
        if (field_name != null ? !field_name.equals(that.field_name) : that.field_name != null) {
            return false;
        }
        if (field_request_block != null ? !field_request_block.equals(that.field_request_block) : that.field_request_block != null) {
            return false;
        }
        if (error_message != null ? !error_message.equals(that.error_message) : that.error_message != null) {
            return false;
        }
        return error_code != null ? error_code.equals(that.error_code) : that.error_code == null;

    }

    public String getErrorCode() {
        return error_code;
    }

    public String getErrorMessage() {
        return error_message;
    }

    @Override
    public String getFieldName() {
        return field_name;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return identifier;
    }

    @Override
    public String getRequestBlock() {
        return field_request_block;
    }

    /**
     * Unlike Correction.hasMessage, this counts a whitespace-only message as present, because only
     * the length is checked.
     */
    public boolean hasErrorMessage() {
        return (error_message != null) && (error_message.length() > 0);
    }

    /**
     * Combines the same five fields as equals with the factor 31, using 0 for null, so equal
     * errors always hash alike.
     */
    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        result = (31 * result) + ((field_name != null) ? field_name.hashCode() : 0);
        result = (31 * result) + ((field_request_block != null) ? field_request_block.hashCode() : 0);
        result = (31 * result) + ((error_message != null) ? error_message.hashCode() : 0);
        result = (31 * result) + ((error_code != null) ? error_code.hashCode() : 0);
        return result;
    }

    public boolean isGlobalError() {
        boolean requestBlockEmpty = (field_request_block == null) || (field_request_block.length() == 0);
        // without a field name the error always applies globally
        if ((field_name == null) || (field_name.length() == 0)) {
            return true;
        }
        // The field name is set here, so the error is field-specific only when the request block
        // is also non-empty; for example, name "email" with block "" still returns true.
        return requestBlockEmpty;
    }

    /**
     * identifier must be non-null, since identifier.toDto() is called; the shorter constructors
     * leave it null.
     */
    public ValidationErrorDto toDto() {
        return new ValidationErrorDto(
                identifier.toDto(),
                field_name,
                field_request_block,
                error_message,
                error_code
        );
    }

    @Override
    public String toString() {
        return new StringBuilder("ValidationError{identifier=").append(identifier)
                .append(", field_name=").append(field_name).append(", field_request_block=").append(field_request_block)
                .append(", error_message=").append(error_message).append(", error_code=").append(error_code).append("}").toString();
    }

    /**
     * The order is identifier, request block, field name, message, code. The Parcel constructor
     * reads in that same order, which puts the block before the name, unlike the five-argument
     * constructor.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable(identifier, flags);
        dest.writeString(field_request_block);
        dest.writeString(field_name);
        dest.writeString(error_message);
        dest.writeString(error_code);
    }

    public ValidationError() {
    }

    /**
     * Arguments come as request block then field name, the reverse of the five-argument
     * constructor.
     */
    public ValidationError( String field_request_block, String field_name, String error_message ) {
        this.field_request_block = field_request_block;
        this.field_name = field_name;
        this.error_message = error_message;
    }

    public ValidationError( Parcel in ) {
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        field_request_block = in.readString();
        field_name = in.readString();
        error_message = in.readString();
        error_code = in.readString();
    }

    public static final Parcelable.Creator<ValidationError> CREATOR = new Parcelable.Creator<ValidationError>() {
        @Override
        public ValidationError createFromParcel( Parcel in ) {
            return new ValidationError(in);
        }

        @Override
        public ValidationError[] newArray( int size ) {
            return new ValidationError[size];
        }
    };

    public ValidationError( ProductIdentifier identifier, String field_name, String field_request_block, String error_message, String error_code ) {
        this.identifier = identifier;
        this.field_name = field_name;
        this.field_request_block = field_request_block;
        this.error_message = error_message;
        this.error_code = error_code;
    }
}

/*
 * An invocation event tagged with the product type. When pretty printing, it shows only the
 * product identifier if the arguments contain productData.productIdentifier, and otherwise falls
 * back to the base formatting. Parceling reuses the base layout unchanged, and its CREATOR
 * rebuilds instances from that same layout through the Parcel constructor.
 */
package de.rendavia.mticket.peer.invocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ProductInvocationEvent extends InvocationEvent {
    public ProductInvocationEvent(Kind kind, String method, JsonElement args, Result result, Throwable exception) {
        // Passing the current time explicitly selects the base constructor that takes a Throwable
        // and stores its stack trace.
        super(System.currentTimeMillis(), kind, method, args, result, exception);
    }

    @Override
    public Type getType() {
        return Type.TYPE_PRODUCT;
    }

    @Override
    public CharSequence formatArgs(boolean prettyPrint) {
        // For example, {"productData":{"productIdentifier":"A1"}} with prettyPrint true gives
        // "Product: A1". With prettyPrint false, or with any level missing or of another JSON
        // type, the full JSON arguments are shown.
        if (prettyPrint) {
            JsonElement jsonElement = getArgs();
            if (jsonElement != null && jsonElement instanceof JsonObject) {
                JsonObject args = jsonElement.getAsJsonObject();
                JsonElement productDataElement = args.get("productData");
                if (productDataElement != null && productDataElement instanceof JsonObject) {
                    JsonObject productData = productDataElement.getAsJsonObject();
                    JsonElement productIdentifierElement = productData.get("productIdentifier");
                    if (productIdentifierElement != null && productIdentifierElement instanceof JsonPrimitive) {
                        String productIdentifier = productIdentifierElement.getAsString();
                        return "Product: " + productIdentifier;
                    }
                }
            }
        }

        return super.formatArgs(prettyPrint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ProductInvocationEvent(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The subclass adds no fields, so the base layout is all that is written.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ProductInvocationEvent> CREATOR = new Parcelable.Creator<ProductInvocationEvent>() {
        public ProductInvocationEvent createFromParcel(Parcel in) {
            return new ProductInvocationEvent(in);
        }

        public ProductInvocationEvent[] newArray(int size) {
            return new ProductInvocationEvent[size];
        }
    };
}

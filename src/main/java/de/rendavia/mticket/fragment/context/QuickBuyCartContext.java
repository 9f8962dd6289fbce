package de.rendavia.mticket.fragment.context;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides access to the {@link CartContext}
 *
 */
public class QuickBuyCartContext implements CartContextProvider, Parcelable {

    private CartContext mCartContext;

    public QuickBuyCartContext(CartContext cartContext) {
        mCartContext = cartContext;
    }

    public void setCartContext(CartContext cartContext) {
        mCartContext = cartContext;
    }

    /**
     * Creates an empty CartContext on first use, so this never returns null, even after a null was
     * passed in or read from a parcel.
     */
    public CartContext getCartContext() {
        if (mCartContext == null) {
            mCartContext = new CartContext();
        }
        return mCartContext;
    }

    public boolean isGlobal() {
        return false;
    }

    /**
     * Unlike getCartContext(), this creates nothing, so it throws NullPointerException while no
     * context is held.
     */
    public void clearCartContext() {
        mCartContext.clearData();
    }

    ////////////////////////////////////////////////////////////////////////
    /// Parcelable methods
    ////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the type along with the value, so readValue in the Parcel constructor
        // can restore it, including null.
        dest.writeValue(mCartContext);
    }

    public static final Creator<QuickBuyCartContext> CREATOR = new Creator<QuickBuyCartContext>() {
        @Override
        public QuickBuyCartContext createFromParcel(Parcel source) {
            return new QuickBuyCartContext(source);
        }

        @Override
        public QuickBuyCartContext[] newArray(int size) {
            return new QuickBuyCartContext[size];
        }
    };

    /**
     * Must read back exactly what writeToParcel wrote. The CartContext class loader resolves the
     * stored type.
     */
    public QuickBuyCartContext(Parcel in) {
        this.mCartContext = (CartContext) in.readValue(CartContext.class.getClassLoader());
    }
}

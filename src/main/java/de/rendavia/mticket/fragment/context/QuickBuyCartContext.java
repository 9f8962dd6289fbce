/*
 * Holds one CartContext and carries it across an Android Parcel. The held context may start out
 * null. getCartContext then creates an empty one and keeps it. isGlobal always reports false.
 * writeToParcel and the Parcel constructor are a matched pair: every field added to one must be
 * added to the other at the same position, or later reads shift onto the wrong values.
 */
package de.rendavia.mticket.fragment.context;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.model.payment.Payment;

/**
 * Provides access to the {@link CartContext}
 *
 */
public class QuickBuyCartContext implements CartContextProvider, Parcelable {

    private CartContext mCartContext;

    /**
     * Accepts null; the first getCartContext call then supplies an empty context.
     */
    public QuickBuyCartContext(CartContext cartContext) {
        mCartContext = cartContext;
    }

    public void setCartContext(CartContext cartContext) {
        mCartContext = cartContext;
    }

    /**
     * Never returns null. A context created here is stored, so repeated calls return the same
     * object until setCartContext replaces it.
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
     * Clears the data of the held object in place. The object itself stays held.
     */
    public void clearCartContext() {
        mCartContext.clearData();
    }

    ////////////////////////////////////////////////////////////////////////
    /// Parcelable methods
    ////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        // Zero flags no special objects among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CartContext is not Parcelable, so a flag that keeps null apart comes first, then its
        // parts, which the Parcel constructor reads back in the same order.
        dest.writeInt(mCartContext == null ? 0 : 1);
        // A non-null context must also have a request body here, since both the transaction key
        // and the cart are read from it.
        if (mCartContext != null) {
            dest.writeString(mCartContext.getCartPriceRequestBody().getTransactionKey());
            dest.writeParcelable(mCartContext.getCartPriceRequestBody().getCart(), flags);
            dest.writeParcelable(mCartContext.getCartPriceResponse(), flags);
            dest.writeParcelable(mCartContext.getPayment(), flags);
            // The booleans travel as 1 or 0 and are read back as any non-zero value meaning true.
            dest.writeInt(mCartContext.isLoginAccepted() ? 1 : 0);
            dest.writeInt(mCartContext.hasOnlyCredits() ? 1 : 0);
        }
    }

    /**
     * Android looks up this static field to rebuild instances. createFromParcel delegates to the
     * Parcel constructor.
     */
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
     * Must read back exactly what writeToParcel wrote. The response is set before the payment, so
     * its setter does not match the payment against it.
     */
    public QuickBuyCartContext(Parcel in) {
        // With a 0 flag the field stays null, and getCartContext later creates an empty context.
        if (in.readInt() != 0) {
            mCartContext = new CartContext();
            // The string is read before the cart because writeToParcel writes the transaction key
            // first.
            mCartContext.setCartPriceRequestBody(new CartPriceRequestBody(in.readString(), in.readParcelable(Cart.class.getClassLoader())));
            mCartContext.setCartPriceResponse(in.readParcelable(CartPriceResponse.class.getClassLoader()));
            mCartContext.setPayment(in.readParcelable(Payment.class.getClassLoader()));
            mCartContext.setLoginAccepted(in.readInt() != 0);
            mCartContext.setHasOnlyCredits(in.readInt() != 0);
        }
    }
}

/*
 * Builds the Intent that opens TickeosActivity and collects its arguments in one Bundle placed
 * under the DATA extra. Each setter writes keys through getData and returns the builder for
 * chaining, and the show methods pair a payload with a LibraryAction under the ACTION key, where a
 * later action call overwrites an earlier one. createData hands out the live bundle and marks it
 * shared, so the next write copies it first and the bundle already handed out stays as it was.
 * create wraps the bundle in an Intent, and startActivity starts it.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.TickeosLibrary.LibraryAction;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.model.ticket.action.TicketAction;

public class TickeosIntentBuilder {

    private static final String TAG = "TickeosIntentBuilder";

    /**
     * Stays null until the first write, in which case create adds no DATA extra.
     */
    private Bundle mData = null;
    /**
     * True once createData has handed mData out; cleared by the copy in getData.
     */
    private boolean mSharedData = false;

    public TickeosIntentBuilder() {
    }

    /**
     * Adopts the caller's bundle without copying, so writes land in that bundle until createData
     * is called; null leaves the builder empty.
     */
    public TickeosIntentBuilder(Bundle data) {
        if (data != null) {
            mData = data;
        }
    }

    // copies the bundle before writing if it was already handed out by createData()
    private Bundle getData() {
        // Example: createData returns bundle B1 and marks it shared; a following showInfo copies
        // B1 into a new B2 and writes ACTION there, so B1 keeps its old ACTION.
        if (mData == null) {
            mData = new Bundle();
        } else if (mSharedData) {
            mData = new Bundle(mData);
            mSharedData = false;
        }

        return mData;
    }

    private TickeosIntentBuilder productCategory(Category category) {
        // The category is stored as a Gson JSON string, not as a parcelable.
        getData().putString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", GsonUtils.getGson().toJson(category));
        return this;
    }

    private TickeosIntentBuilder ticketListTab(TicketListTabId tabId) {
        // tabId must not be null, since toInt is called on it.
        getData().putInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", tabId.toInt());
        return this;
    }

    public TickeosIntentBuilder action(LibraryAction rootAction) {
        // Null removes the key instead of storing a null value.
        if (rootAction != null) {
            getData().putSerializable("de.rendavia.mticket.TickeosLibrary.ACTION", rootAction);
        } else {
            getData().remove("de.rendavia.mticket.TickeosLibrary.ACTION");
        }

        return this;
    }

    public Intent create(Context context) {
        Intent intent = new Intent(context, TickeosActivity.class);

        // This also marks the bundle as shared, so any later write on this builder goes to a copy.
        Bundle data = createData();
        if (data != null) {
            intent.putExtra("de.rendavia.mticket.TickeosLibrary.DATA", data);
        }

        return intent;
    }


    /**
     * Returns null when no setter has run and no bundle was passed to the constructor.
     */
    public Bundle createData() {
        Bundle data = mData;
        mSharedData = data != null;
        return data;
    }

    public TickeosIntentBuilder externalProductIdentifier(ExternalProductIdentifier externalProductIdentifier) {
        getData().putParcelable("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT", externalProductIdentifier);
        return this;
    }


    public TickeosIntentBuilder justEnterTab() {
        // On a fresh builder getData creates an empty bundle, so create then adds a DATA extra
        // with no keys in it.
        return action(null);
    }


    /**
     * Here the caller chooses origin, while the public showProduct methods always use "timetable".
     */
    public TickeosIntentBuilder privShowProduct(TicketAction ticketAction, String origin) {
        getData().putParcelable(ProductFragment.ARG_TICKET_ACTION, ticketAction);
        getData().putString("origin", origin);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder privShowProduct(ProductIdentifier productId, String cartProductGuid, String origin) {
        // productId must not be null, since its JSON form is read here.
        getData().putString("product_identifier", productId.getSerializedJsonString());
        getData().putString(ProductFragment.ARG_CART_PRODUCT_GUID, cartProductGuid);
        getData().putString("origin", origin);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder privShowWidgetFavorite(long favouriteId, String cartProductGuid) {
        getData().putLong(ProductFragment.ARG_FAVOURITE_ID, favouriteId);
        // The guid goes under ARG_CART_PRODUCT here, while privShowProduct uses
        // ARG_CART_PRODUCT_GUID.
        getData().putString(ProductFragment.ARG_CART_PRODUCT, cartProductGuid);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder privShowWidgetPersonalTopSeller(int productId, String cartProductGuid) {
        getData().putInt(ProductFragment.ARG_PERSONAL_TOPSELLER_ID, productId);
        getData().putString(ProductFragment.ARG_CART_PRODUCT, cartProductGuid);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder product(TickeosLibraryProduct product) {
        getData().putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT", product);
        return this;
    }

    public TickeosIntentBuilder simpleProduct(TickeosLibrarySimpleProduct product) {
        getData().putParcelable("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT", product);
        return this;
    }


    public TickeosIntentBuilder requestReceipt(String purchaseIdentifier) {
        getData().putString(ReceiptFragment.ARG_PURCHASE_ID, purchaseIdentifier);
        return action(LibraryAction.SHOW_REQUEST_RECEIPT);
    }

    public TickeosIntentBuilder rootAction(LibraryAction rootAction) {
        // Stored under TAB_ENTER_ACTION, separate from ACTION, so both can be set at once; null
        // removes the key.
        if (rootAction != null) {
            getData().putSerializable("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION", rootAction);
        } else {
            getData().remove("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION");
        }

        return this;
    }



    /////////////////////////////////////////////////
    // convenient mapping of actions
    /////////////////////////////////////////////////

    public TickeosIntentBuilder showChangeLoginCredentials() {
        return action(LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN);
    }

    public TickeosIntentBuilder showDashboard() {
        return action(LibraryAction.SHOW_DASHBOARD);
    }

    public TickeosIntentBuilder showInfo() {
        return action(LibraryAction.SHOW_INFO_SCREEN);
    }

    public TickeosIntentBuilder showLogin() {
        return action(LibraryAction.SHOW_LOGIN_SCREEN);
    }

    public TickeosIntentBuilder showPaymentMethods() {
        return action(LibraryAction.SHOW_PAYMENT_METHODS_SCREEN);
    }

    public TickeosIntentBuilder showPersonalData() {
        return action(LibraryAction.SHOW_PERSONAL_DATA_SCREEN);
    }

    public TickeosIntentBuilder showProduct(TICKeosMobileShopProductData productData) {
        // The mobile shop data is wrapped in a TickeosLibraryProduct and then follows the overload
        // below.
        return showProduct(new TickeosLibraryProduct(productData));
    }

    public TickeosIntentBuilder showProduct(TickeosLibraryProduct product) {
        product(product);
        // Each showProduct overload and showProductWebView set origin to "timetable" alongside
        // SHOW_PRODUCT_SCREEN.
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProduct(TickeosLibrarySimpleProduct product) {
        simpleProduct(product);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProduct(ExternalProductIdentifier externalProductIdentifier) {
        externalProductIdentifier(externalProductIdentifier);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProductCategory(Category category) {
        productCategory(category);
        return action(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
    }

    public TickeosIntentBuilder showProductList() {
        return action(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
    }

    public TickeosIntentBuilder showProductWebView(TickeosLibraryProduct product) {
        // Writes the same keys and action as showProduct(TickeosLibraryProduct).
        product(product);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showSeasonTicketManagementFragment() {
        return action(LibraryAction.SHOW_SEASON_TICKET_MANAGEMENT_SCREEN);
    }

    public TickeosIntentBuilder showTicketList() {
        return action(LibraryAction.SHOW_TICKET_LIST_SCREEN);
    }

    public TickeosIntentBuilder showTicketsTab(TicketListTabId tabID) {
        // The tab is stored and the ticket list action is set, so the list can open on that tab.
        ticketListTab(tabID);
        return action(LibraryAction.SHOW_TICKET_LIST_SCREEN);
    }

    /**
     * startet den webview eos connect
     */
    public TickeosIntentBuilder showWebViewLogin() {
        return action(LibraryAction.SHOW_TCONNECTBROWSER_SCREEN);
    }

    public void startActivity(Context context) {
        // Goes through create, so this builder's bundle is marked shared afterwards.
        context.startActivity(create(context));
    }


}

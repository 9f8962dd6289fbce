/*
 * Routes a click on a product to the screen or receiver that its next action names. Both
 * onProductClicked entry points end in the five-argument one, which reads the product's NextAction
 * and records a list-item tracking event when an id is given. It then tags an argument Bundle with
 * the click origin and switches on the action string to one of four private handlers. Three
 * handlers put the product reference into that Bundle and push a new fragment through the
 * activity's fragment manager, while the filter-string handler passes the action path to
 * registered receivers instead. An unknown action shows an error dialog.
 */
package de.rendavia.mticket.buyticket.product;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.fragment.seasonticketmanagement.StorableProductFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseFavorite;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

import java.util.Iterator;

public class ProductClickedHandler {

    /**
     * Log tag for the error lines written when a filter-string action cannot be carried out.
     */
    private static final String TAG = "ProductClickedHandler";

    /**
     * Private constructor, since the class only holds static methods.
     */
    private ProductClickedHandler() {
    }

    /**
     * Builds an ExternalProductIdentifier from the action's ref, path and service params and turns
     * it into JSON with the shared Gson instance. The fragment gets that JSON and the product
     * identifier's own serialised form as strings. The action is expected to carry params, because
     * getParams() is used here without a check.
     */
    private static void handleProductExternal(final TickeosActivity activity, final NextAction nextAction,
                                              final Bundle args, final ProductIdentifier productIdentifier,
                                              final BaseFavorite favorite) {

        final ExternalProductIdentifier externalProductIdentifier =
                new ExternalProductIdentifier(nextAction.getParams().getRef(),
                        nextAction.getParams().getPath(),
                        nextAction.getParams().getService());

        args.putString("product_identifier", productIdentifier.getSerializedJsonString());
        args.putString(ExternalProductFragment.ARG_EXTERNAL_IDENTIFIER, GsonUtils.getGson().toJson(externalProductIdentifier));

        // The favorite is attached only when present, so ExternalProductFragment has to treat
        // ARG_FAVORITE as optional.
        if (favorite != null) {
            args.putParcelable(ExternalProductFragment.ARG_FAVORITE, favorite);
        }

        final Fragment externalProductFragment = new ExternalProductFragment();
        externalProductFragment.setArguments(args);
        activity.getEosFragmentManager().performFragmentTransaction(externalProductFragment, "ExternalProductFragment");
    }

    /**
     * Hands the action's path and service to the registered ExternalProductReceivers instead of
     * opening a fragment, so the args Bundle and its origin are not used on this path. The checks
     * run in order: a backend without the filter-string feature gets an error dialog and a log
     * line, and no registered receivers throws. A missing or empty path gets an error dialog and a
     * log line. Otherwise receivers are asked in turn, and it throws if none accepts.
     */
    private static void handleProductExternalTalnolor(final TickeosActivity activity, final NextAction nextAction) {
        if (!BackendManager.getActiveBackend().hasFeatureFilterStrings()) {
            CustomErrorDialog.build(activity, activity.getString(R.string.eos_ms_unkown_next_action)).show();
            LogCat.e(TAG, "Licence for filter strings is missing.");
            return;
        }

        if (TickeosLibraryInternal.getExternalProductReceiverSet().isEmpty()) {
            // FilterStringException is not declared by this method, so it is unchecked and
            // propagates out of onProductClicked to whoever handled the click.
            throw new FilterStringException("Integrating app did not register ExternalProductReceiver. Use " +
                    "TickeosLibrary.addExternalProductReceiver(ExternalProductReceiver externalProductReceiver).");
        } else {
            if (nextAction.getParams() != null && nextAction.getParams().getPath() != null && !nextAction.getParams().getPath().isEmpty()) {
                // Doubles as the loop guard: once a receiver returns true, no later receiver is
                // called, and the order of asking is the set's iteration order.
                boolean receiversHandledCallback = false;

                // ask the registered receivers one after another until one of them handles the filter string
                for (Iterator<ExternalProductReceiver> iterator =
                     TickeosLibraryInternal.getExternalProductReceiverSet().iterator(); iterator.hasNext() && !receiversHandledCallback;
                        receiversHandledCallback = iterator.next().onProductSelected(activity, nextAction.getParams().getPath(),
                                nextAction.getParams().getService())) ;

                // Still false here means every receiver declined, for example two receivers that
                // both return false. That counts as an integration error that is thrown, not shown
                // to the user.
                if (!receiversHandledCallback) {
                    throw new FilterStringException("Integrating app did not handle filter string as expected. " +
                            "OnProductSelected = true is expected.");
                }
            } else {
                CustomErrorDialog.build(activity, activity.getString(R.string.eos_ms_unkown_next_action)).show();
                LogCat.e(TAG, "No filter string configured for this Product.");
            }
        }
    }

    /**
     * A favorite takes precedence: only its id is passed and the product identifier is left out,
     * so ProductFragment must resolve the product from the favorite. Without a favorite, the
     * serialised identifier goes under the same "product_identifier" key that the external path
     * uses.
     */
    private static void handleProductInternal(TickeosActivity activity, Bundle args, ProductIdentifier productIdentifier,
                                              BaseFavorite favorite) {
        if (favorite != null) {
            args.putLong(ProductFragment.ARG_FAVOURITE_ID, favorite.getFavoriteId());
        } else {
            args.putString("product_identifier", productIdentifier.getSerializedJsonString());
        }
        final Fragment productFragment = new ProductFragment();
        productFragment.setArguments(args);
        activity.getEosFragmentManager().performFragmentTransaction(productFragment, "ProductFragment");
    }

    /**
     * Passes the whole product as a Parcelable rather than an identifier. The fragment is added
     * under the tag "ProductFragment", the same tag the internal path uses, so a lookup by that
     * tag can return either fragment type.
     */
    private static void handleProductStorage(TickeosActivity activity, Bundle args, BaseProduct product) {
        args.putParcelable(StorableProductFragment.ARG_PRODUCT, product);
        final Fragment storableProductFragment = new StorableProductFragment();
        storableProductFragment.setArguments(args);
        activity.getEosFragmentManager().performFragmentTransaction(storableProductFragment, "ProductFragment");
    }

    /**
     * Default implementation for product click (variant for ProductTreeNode).
     *
     * @param productTreeNode ProductTreeNode.
     * @param activity        TickeosActivity.
     * @param listItemId      String
     */
    public static void onProductClicked(final ProductTreeNode productTreeNode,
                                        final TickeosActivity activity, final String listItemId) {
        // Favorite and cart product are passed as null, so a click from the category tree is
        // always recorded with origin "direct".
        onProductClicked(productTreeNode.getBaseProduct(), null, null, activity, listItemId);
    }

    /**
     * Default implementation for product click.
     *
     * @param baseProduct the clicked product.
     * @param favourite   if product was clicked from favorite list, do not use productIdentifier.
     * @param cartProduct set if the product was clicked from the personal topseller list.
     * @param activity    TickeosActivity.
     * @param listItemId  String
     */
    public static void onProductClicked(final BaseProduct baseProduct, final BaseFavorite favourite,
                                        final CartProduct cartProduct, final TickeosActivity activity,
                                        final String listItemId) {
        final NextAction nextAction = baseProduct.getNextAction();
        final Bundle args = new Bundle();
        final String action = nextAction.getAction();
        final ProductIdentifier productIdentifier = baseProduct.getProductIdentifier();

        // isGraphic is false for an empty or whitespace-only id, so such ids are not tracked.
        // Tracking runs before dispatch, even when the action later turns out to be unknown.
        if (listItemId != null && TextUtils.isGraphic(listItemId)) {
            Tracking.getTracker().trackListItemEvent(listItemId, null);
        }

        // A favorite wins over a cart product: with both set, the origin is "favourite". A cart
        // product alone gives "personal_topseller", and neither gives "direct".
        args.putString("origin", (favourite != null ? "favourite" : (cartProduct != null ? "personal_topseller" : "direct")));

        switch (action) {
            case "PRODUCT_EXTERNAL":
                handleProductExternal(activity, nextAction, args, productIdentifier, favourite);
                break;
            case "PRODUCT_EXTERNAL_TALNOLOR":
                handleProductExternalTalnolor(activity, nextAction);
                break;
            case "PRODUCT_TICKEOS":
                handleProductInternal(activity, args, productIdentifier, favourite);
                break;
            case "PRODUCT_STORAGE":
                handleProductStorage(activity, args, baseProduct);
                break;
            default:
                // An unrecognised action only shows the error dialog: nothing is logged and no
                // fragment opens.
                CustomErrorDialog.build(activity, R.string.eos_ms_unkown_next_action).show();
                break;
        }
    }
}

/*
 * Shows an external (relation) product as a form built from layout blocks, and turns it into a
 * real product by sending the entered field values to the backend. onCreate reads the arguments to
 * pick how it starts: a stored product identifier is loaded through the view model and comes back
 * in onProductLoaded, while a relation identifier is requested from the server. A parcelled
 * product is shown directly, and a ticket action starts a rebuy form. inflateLayoutBlocks creates
 * the ProductFieldHandler that owns the field views, and onFieldValueChanged mirrors user input
 * into mCartProduct. It skips that while mRestoringSavedValues marks a programmatic fill. A
 * successful relation request either hands the product to the parent's ResultCallback and removes
 * this fragment, or opens a ProductFragment. The cart product, its GUID and a ten-minute relation
 * product cache survive recreation through the saved state.
 */
package de.rendavia.mticket.buyticket.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HapticFeedbackHandler;
import de.rendavia.mticket.helper.ProductNotFoundHelper;
import de.rendavia.mticket.model.SummaryResult;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseFavorite;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.BaseRelationProduct;
import de.rendavia.mticket.model.product.ExternalProductCache;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.PresentableProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.ProductRelationRequestBody;
import de.rendavia.mticket.model.ticket.action.TicketActionExternal;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.RequestHandler;
import de.rendavia.mticket.request.RequestResultCallback;
import de.rendavia.mticket.request.product.ProductRelationRequest;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.LayoutBlockManager;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;

import com.google.gson.JsonObject;
import androidx.core.view.MenuProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Acts as the field-change listener for the layout fields, the click listener for the proceed and
 * favorite buttons, the receiver of database product loads and the receiver of favorite save
 * results.
 */
public class ExternalProductFragment extends BaseCartFragment
        implements LayoutFieldManager.OnFieldValueChangedListener, View.OnClickListener,
        GetProductByIdentifierCallback, FavoriteSavedCallback {

    /**
     * Used both for an incoming parcelled product and for the arguments handed to the
     * ProductFragment opened after a successful relation request.
     */
    static final String EXTERNAL_BASE_PRODUCT = "EXTERNAL_BASE_PRODUCT";
    public static final String ARG_EXTERNAL_IDENTIFIER = ExternalProductFragment.class.getName() + ".EXTERNAL_IDENTIFIER";
    public static final String ARG_FAVORITE = ExternalProductFragment.class.getName() + ".FAVORITE";
    /**
     * Set to true only by forParentCallback; onCreate copies it into deliverToParent.
     */
    public static final String ARG_DELIVER_TO_PARENT = ExternalProductFragment.class.getName() + ".OPENED_FOR_CALLBACK";
    public static final int FAILED_REQUEST = -10400;
    public static final String TAG = "ExternalProductFragment";
    /**
     * Holds an ExternalProductCache; restoreExternalProductCache accepts it only when its GUID
     * matches mGuid and it is younger than ten minutes.
     */
    private static final String KEY_EXTERNAL_PRODUCT_CACHE = ExternalProductFragment.class.getName() + ".EXTERNAL_PRODUCT_CACHE";
    /**
     * Server validation errors from setErrors; dropped in onDestroyView and reapplied to the
     * fields by updateErrors once a field handler exists.
     */
    private List<ValidationError> mErrors;
    private BaseProduct mProduct;
    private ProductFieldHandler mFieldHandler;
    /**
     * Latest snapshot of the field values; rebuilt on every user edit, written to the saved state
     * and used to refill the fields whenever they are re-inflated.
     */
    private CartProduct mCartProduct;
    @Nullable
    private TicketActionExternal mTicketAction = null;
    /**
     * Becomes true on the first user edit and is carried through the saved state.
     */
    private boolean mLocalChanges = false;
    private ExternalProductIdentifier mExternalProductIdentifier;
    private BaseFavorite mFavorite;
    /**
     * Stays false until the first inflateLayoutBlocks, so field callbacks fired during inflation
     * do not overwrite mCartProduct.
     */
    private boolean mFieldViewsCreated = false;
    /**
     * True only while fillFields writes values into the fields, so the resulting change callbacks
     * are not treated as user input.
     */
    private boolean mRestoringSavedValues = false;
    private boolean mAcceptedLogin = false;
    private String mOrigin;
    private ProductNotFoundHelper mProductNotFoundHelper;
    private BaseRelationProduct mRelationProduct;
    private View mEmptyView;
    private View mGrpButtons;
    private EosUiButton mBtnProceed;
    private ScrollView mScrollView;
    private LayoutBlockManager mLayoutBlockManager;
    private ViewGroup mBlockContainer;
    private EosUiButton mBtnFavoriteSave;
    private EosUiButton mBtnFavoriteAdd;
    /**
     * Identifies the cart product across recreation; restored from the saved state, otherwise
     * newly generated, and reset for a rebuy before setGuid runs.
     */
    private String mGuid;
    @Inject
    FavoriteManager.Factory favoriteManagerFactory;
    private FavoriteManager mFavoriteManager;
    private ExternalProductViewModel viewModel;
    @Inject
    public MobileShopViewModelFactory viewModelFactoryProvider;
    /**
     * Read from the arguments in onCreate, before getArguments, because the relation-product
     * branch there depends on it.
     */
    private boolean deliverToParent;

    /**
     * Rebuy variant: fills the fields from the cart product stored in the ticket action.
     */
    private void fillFields(@NonNull TicketActionExternal ticketAction) {
        fillFields(ticketAction.getCartProduct());
    }


    /**
     * Serialises the cart product to a Gson tree and lets the field handler copy matching values
     * into the views; does nothing for a null cart product or before the fields exist.
     */
    private void fillFields(CartProduct cartProduct) {
        if (cartProduct == null) {
            return;
        }
        if (mFieldHandler != null) {
            mRestoringSavedValues = true;  // otherwise onFieldValueChanged is called!
            // it is intended to convert the cart product to json here
            JsonObject jsonObj = (JsonObject) GsonUtils.getGson().toJsonTree(cartProduct);
            mFieldHandler.fillFields(jsonObj);  // update the fragment fields
            // Cleared right after the fill so later user edits update mCartProduct again.
            mRestoringSavedValues = false;
        }

    }

    /**
     * Gives a new ExternalProductFragment that delivers its result to the parent fragment.
     * @param arguments Bundle with the arguments to copy.
     * @return instance of {@link ExternalProductFragment}.
     */
    public static ExternalProductFragment forParentCallback(Bundle arguments) {
        ExternalProductFragment fragment = new ExternalProductFragment();
        // Copies the caller's bundle so the extra flag is not written into the caller's arguments.
        Bundle newArguments = new Bundle(arguments);
        newArguments.putBoolean(ARG_DELIVER_TO_PARENT, true);
        fragment.setArguments(newArguments);
        return fragment;
    }

    /**
     * Generates a new random GUID.
     *
     * @return new GUID
     */
    private String generateGuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads the fragment arguments.
     *
     * @param savedInstanceState saved state, may be null
     * @param arguments          fragment arguments, may be null
     */
    private void getArguments(Bundle savedInstanceState, Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("origin")) {
                mOrigin = arguments.getString("origin");
            }

            // Exactly one product source is taken, in this order: stored product identifier,
            // relation identifier, parcelled product, then rebuy cart product; for example, a
            // bundle with both product_identifier and EXTERNAL_BASE_PRODUCT only loads from the
            // database.
            if (arguments.containsKey("product_identifier")) {
                String productIdentifierJson = arguments.getString("product_identifier");
                // The load is asynchronous; the product arrives in onProductLoaded, which builds
                // the view.
                loadProductFromDatabase(GsonUtils.getGson().fromJson(productIdentifierJson, ProductIdentifier.class));
            } else if (arguments.containsKey("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT")) {
                mExternalProductIdentifier = arguments.getParcelable("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT");
                // Only the parent-callback mode fetches right away; otherwise the request is sent
                // when the proceed button is pressed.
                if (deliverToParent) {
                    requestExternalProduct(mExternalProductIdentifier, null);
                }
            } else if (arguments.getParcelable(EXTERNAL_BASE_PRODUCT) != null) {
                mProduct = arguments.getParcelable(EXTERNAL_BASE_PRODUCT);
            } else if (arguments.getParcelable(ProductFragment.ARG_CART_PRODUCT) != null) {
                setProductByRebuy(arguments, savedInstanceState);
            } else {
                LogCat.e(TAG, "ExternalProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or" +
                        " or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object");
            }

            // Falls back to the identifier passed as a JSON string when none came in as a parcel.
            if (mExternalProductIdentifier == null && arguments.containsKey(ARG_EXTERNAL_IDENTIFIER)) {
                mExternalProductIdentifier = GsonUtils.getGson().fromJson(arguments.getString(ARG_EXTERNAL_IDENTIFIER),
                        ExternalProductIdentifier.class);
            }

            mFavorite = arguments.getParcelable(ARG_FAVORITE);
            // The favorite seeds the fields only on first creation; after recreation mCartProduct
            // already holds the saved values read earlier in onCreate.
            if (mFavorite != null && savedInstanceState == null) {
                mCartProduct = mFavorite.getCartProduct();
            }

            // Runs after setProductByRebuy, so a rebuy that cleared mGuid gets the saved GUID back
            // or a fresh one.
            setGuid(savedInstanceState);
        } else {
            LogCat.e(TAG, "ExternalProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or" +
                    " or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object");
        }

    }

    /**
     * Requires mCartProduct to be non-null; updateView calls it only after making sure of that.
     * Writes the origin into the cart product and refills the fields.
     */
    private void setOrigin(){
        if (mOrigin != null) {
            mCartProduct.setOrigin(mOrigin);
            fillFields(mCartProduct);
        }
    }

    /**
     * An existing GUID is never replaced; otherwise the saved one is restored, and only on first
     * creation is a new random one made.
     */
    private void setGuid(@Nullable Bundle savedInstanceState) {
        if (mGuid == null) {
            if (savedInstanceState != null) {
                mGuid = savedInstanceState.getString(ProductFragment.ARG_CART_PRODUCT_GUID);
            } else {
                mGuid = generateGuid();
            }
        }
    }

    /**
     * Builds the current cart product from the values of the inflated fields.
     *
     * @param keepEmpty passed on to the field handler
     * @param validate  passed on to the field handler
     * @return the current CartProduct, or null without field handler
     */
    private CartProduct getCartProduct(boolean keepEmpty, boolean validate) {
        // Collects the field values into a JsonObject, deserialises it to a CartProduct and adds
        // the GUID, the anonymous-purchase flag read from mProduct, and the origin if set.
        CartProduct cartProduct = null;
        if (mFieldHandler != null) {
            JsonObject jsonObj = new JsonObject();
            mFieldHandler.putFieldValues(jsonObj, keepEmpty, validate);
            cartProduct = GsonUtils.getGson().fromJson(jsonObj, CartProduct.class);
            cartProduct.setGuid(mGuid);
            cartProduct.setPurchaseableAnonymous(mProduct.isAnonymous());
            if (mOrigin != null) {
                cartProduct.setOrigin(mOrigin);
            }
        }
        return cartProduct;
    }

    /**
     * Success path of requestExternalProduct, reached through dispatchExternalProductResponse; it
     * ends the loading state and hides the empty view.
     */
    private void handleExternalProductResponse(@NonNull BaseRelationProduct product) {
        setLoadingState(false);
        mEmptyView.setVisibility(View.GONE);

        mRelationProduct = product;
        mProduct = product.getProduct();
        if (mProduct != null) {
            // Parent mode reports the product to the parent and removes this fragment; the isAdded
            // check keeps requireResultCallback and getParentFragmentManager from running on a
            // detached fragment.
            if (deliverToParent) {
                if (isAdded()) {
                    requireResultCallback().onExternalProductLoaded(mOrigin, mProduct);
                    FragmentManager parentFragmentManager = getParentFragmentManager();
                    FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                    transaction.remove(this);
                    // Allows state loss so the removal still goes through if the response arrives
                    // after the state was saved.
                    transaction.commitAllowingStateLoss();
                }
            } else {
                // Otherwise opens a ProductFragment for the resolved product, passing the origin
                // along.
                Bundle arguments = new Bundle();
                arguments.putString("origin", mOrigin);
                arguments.putParcelable(EXTERNAL_BASE_PRODUCT, mProduct);
                Fragment fragment = new ProductFragment();
                fragment.setArguments(arguments);
                if (mActivity != null) {
                    mActivity.getEosFragmentManager().performFragmentTransaction(fragment, "ProductFragment");
                }
            }
        }
        // Puts the last entered values back into the fields after the response.
        if (mCartProduct != null) {
            fillFields(mCartProduct);
        }
        if (mActivity != null) {
            mActivity.invalidateOptionsMenu();
        }
    }

    private void handleResultOk(int requestCode) {
        switch (requestCode) {
            // Only request code 31 has an effect: it marks the login as accepted both here and in
            // the global cart context.
            case 31:
                mAcceptedLogin = true;
                getGlobalCartContext().setLoginAccepted(mAcceptedLogin);
                break;
            default:
                break;
        }
    }

    private void inflateLayoutBlocks(@NonNull PresentableProduct product) {
        // Clears the container and replaces the block manager and field handler, so any earlier
        // field values are lost; callers refill the fields afterwards.
        mBlockContainer.removeAllViews();
        mLayoutBlockManager = new LayoutBlockManager(this, mBlockContainer, false);
        mLayoutBlockManager.addBlocks(product.getLayoutBlocks());
        mFieldHandler = new ProductFieldHandler(getActivity(), mLayoutBlockManager.getBlocks(), product, this);
        mFieldViewsCreated = true;
    }

    private void inflateLayoutBlocks(TicketActionExternal ticketAction, List<BaseLayoutBlock> productLayoutBlocks) {
        // Wraps the ticket action as a PresentableProduct. The product's blocks come first, then
        // the action's blocks, and the identifier and matching name are taken from the action.
        inflateLayoutBlocks(new PresentableProduct() {
            @Override
            public List<BaseLayoutBlock> getLayoutBlocks() {
                // Builds a new merged list on every call, so the source lists are never changed.
                List<BaseLayoutBlock> list = new ArrayList<>();
                list.addAll(productLayoutBlocks);
                list.addAll(ticketAction.getLayoutBlockList());
                return list;
            }

            @Override
            public ProductIdentifier getProductIdentifier() {
                return ticketAction.getProductIdentifier();
            }

            @Override
            public String getTicketMatchingName() {
                return ticketAction.getTicketMatchingName();
            }
        });
    }

    private boolean isProdStorableAsFav() {
        // Favorites are offered only when the active backend supports them and a saleable product
        // is loaded.
        if (BackendManager.getActiveBackend().hasFeatureFavorites() && mProduct != null && !mProduct.isUnsaleable()) {
            return true;
        }
        return false;
    }

    private void updateFavoriteFromResult(SummaryResult summaryResult) {
        // Stores the validated cart product and summary into the favorite being edited; the
        // success dialog is shown only while attached to an activity.
        viewModel.updateFavorite(mFavorite, summaryResult, getCartProduct(false, true));
        if (getActivity() != null) {
            mFavoriteManager.showFavoriteSavedSuccessfulDialog(mFavorite.getFavoriteName()).show();
        }
    }

    private void showAddFavoriteDialogFromResult(SummaryResult summaryResult) {
        // mTicketAction is made sure of in onClick before this runs, so the dialog receives the
        // favorite-creation action.
        mFavoriteManager.showAddFavoriteDialog(this, mProduct.getTicketName(), mTicketAction,
                mProduct.getProductIdentifier(), summaryResult).show();
    }

    private void loadProductFromDatabase(ProductIdentifier productIdentifier) {
        // Passes this fragment as the callback, so the result arrives in onProductLoaded.
        viewModel.loadProductByProductIdentifier(productIdentifier, this);
    }

    /**
     * Checks the fields for local errors and validates the product if there are none.
     */
    private void preValidateProduct() {
        // && binds before ||: the form counts as not initialized when there is no field handler,
        // or when there is neither a saleable product nor a ticket action.
        if (mFieldHandler == null || (mProduct == null || mProduct.isUnsaleable()) && mTicketAction == null) {
            LogCat.e(TAG, "preValidateProduct: not initialized == true");
            setLoadingState(false);
        } else if (mFieldHandler.hasLocalErrors(true)) {
            HapticFeedbackHandler.performErrorFeedback(getView());
            EosViewUtils.scrollToErrorField(mFieldHandler, mScrollView);
        } else {
            validateProduct();
        }
    }

    /**
     * Inflates the product layout and binds its views.
     *
     * @param inflater  the layout inflater
     * @param container the parent view group
     * @return the inflated layout
     */
    private View recreateView(LayoutInflater inflater, ViewGroup container) {
        // Binding is skipped in layout-editor mode, where the views are only rendered for preview.
        View layout = inflater.inflate(R.layout.eos_ms_fragment_product, container, false);

        if (!layout.isInEditMode()) {
            mScrollView = layout.findViewById(R.id.tickeos_product_parent_view);
            mBlockContainer = layout.findViewById(R.id.tickeos_product_inflation_area);
            mGrpButtons = layout.findViewById(R.id.grp_navigation);
            mBtnProceed = layout.findViewById(R.id.btn_continue);
            // The quick-checkout area of the shared product layout is always hidden here.
            layout.findViewById(R.id.eos_quickcheckout_container).setVisibility(View.GONE);

            // The proceed button gets the relation-product text instead of the layout's default.
            mBtnProceed.setText(getString(R.string.eos_ms_button_proceed_relation_product));
            mBtnProceed.setOnClickListener(this);

            mEmptyView = layout.findViewById(R.id.empty);

            mBtnFavoriteSave = layout.findViewById(R.id.tickeos_favorite_save_button);
            mBtnFavoriteSave.setOnClickListener(this);

            mBtnFavoriteAdd = layout.findViewById(R.id.tickeos_favorite_add_button);
            mBtnFavoriteAdd.setOnClickListener(this);
        }

        return layout;
    }


    private void requestExternalProduct(ExternalProductIdentifier productIdentifier, JsonObject jsonObjectValues) {
        // The request body always carries the identifier; the current field values are added as
        // layout blocks only when given.
        ProductRelationRequestBody productRelationRequestBody = new ProductRelationRequestBody(productIdentifier);

        if (jsonObjectValues != null) {
            productRelationRequestBody.setLayoutBlocks(jsonObjectValues);
        }

        ProductRelationRequest productRelationRequest = new ProductRelationRequest(mActivity, productRelationRequestBody);

        // Disables the proceed button, the navigation button and the fields until the response or
        // error handler clears the loading state.
        setLoadingState(true);

        new RequestHandler<BaseRelationProduct>(new RequestResultCallback<BaseRelationProduct>() {


            @Override
            public void onError(HttpResponseStatus status) {
                // Errors end in a dialog whose dismissal either notifies the parent or leaves the
                // screen.
                dispatchExternalProductRequestError(ExternalProductFragment.this, status);
            }

            @Override
            public void onSuccess(BaseRelationProduct response) {
                dispatchExternalProductResponse(ExternalProductFragment.this, response);
            }


        }) {
        }.executeWithName(productRelationRequest, TAG);
    }

    /**
     * Gets the parent fragment.
     * @return {@link ResultCallback}.
     */
    @NonNull
    private ResultCallback requireResultCallback() {
        // Throws if there is no parent fragment, and fails on the cast if the parent does not
        // implement ResultCallback.
        return Objects.requireNonNull((ResultCallback) getParentFragment());
    }

    /**
     * Restores a ExternalProduct cache.
     * @param savedInstanceState State of an fragment instance.
     */
    private void restoreExternalProductCache(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_EXTERNAL_PRODUCT_CACHE)) {
            ExternalProductCache cache = savedInstanceState.getParcelable(KEY_EXTERNAL_PRODUCT_CACHE);
            // A cache with a different GUID belongs to another cart product and is ignored.
            if (cache != null && mGuid.equals(cache.getGuid())) {
                Date cachedAt = cache.getCreatedAt();
                // The cache expires ten minutes after creation: with createdAt at time T, it is
                // used only while now is earlier than T + 600000 ms.
                long timeout = cachedAt.getTime() + DateUtils.MINUTE_IN_MILLIS * 10;
                if (timeout > System.currentTimeMillis()) {
                    // Runs from onCreateView, before onViewCreated, so updateView already sees the
                    // restored product.
                    mRelationProduct = cache.getExternalProduct();
                    mProduct = mRelationProduct.getProduct();
                }
            }
        }
    }

    /**
     * Dispatch to {@link #showAddFavoriteDialogFromResult(SummaryResult)}.
     * @param fragment
     * @param summaryResult
     */
    public static void dispatchShowAddFavoriteDialog(ExternalProductFragment fragment,
                                                     SummaryResult summaryResult) {
        fragment.showAddFavoriteDialogFromResult(summaryResult);
    }

    private void setFieldHandler() {
        // Prefers the loaded product's layout; the relation product is used when no product is
        // set.
        if (mProduct != null) {
            inflateLayoutBlocks(mProduct);
        } else {
            inflateLayoutBlocks(mRelationProduct);
        }

        // Makes sure field change callbacks count as user input after the rebuild.
        mRestoringSavedValues = false;
    }

    private void setLoadingState(boolean isLoading) {
        // Loading disables the views and finishing re-enables them, all through
        // setViewsDisabledTemporary.
        setViewsDisabledTemporary(isLoading);
    }

    /**
     * Add the menu items to toolbar.
     */
    private void setMenuItems() {
        // The provider is tied to the view lifecycle and active from STARTED; onMenuItemSelected
        // returns true for every item.
        requireActivity().addMenuProvider(
                new MenuProvider() {
                    @Override
                    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                        menuInflater.inflate(R.menu.eos_ms_product_cart, menu);

                    }

                    @Override
                    public boolean onMenuItemSelected(MenuItem menuItem) {
                        return true;
                    }

                    @Override
                    public void onPrepareMenu(Menu menu) {

                    }

                    @Override
                    public void onMenuClosed(Menu menu) {

                    }
                },
                getViewLifecycleOwner(),
                Lifecycle.State.STARTED);
    }

    private void setProductByRebuy(Bundle arguments, Bundle savedInstanceState) {
        TicketActionExternal ticketAction = arguments.getParcelable(ProductFragment.ARG_TICKET_ACTION);
        // The ticket action is taken only on first creation; after recreation the saved cart
        // product drives the form.
        if (savedInstanceState == null) {
            mTicketAction = ticketAction;
        }
        mGuid = null; // new guid is generated for rebuy
    }


    private void showExternalProductRequestErrorDialog(HttpResponseStatus status) {
        // Shown only while attached; on dismissal, parent mode reports the error and removes this
        // fragment, and standalone mode pops the back stack or finishes the activity.
        if (getContext() != null) {
            CustomErrorDialog.build(requireContext(), status)
                    .setOnDismissListener(dialog -> {
                        if (deliverToParent) {
                            if (isAdded()) {
                                requireResultCallback().onExternalProductError(mOrigin);
                                FragmentManager parentFragmentManager = getParentFragmentManager();
                                FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                                transaction.remove(ExternalProductFragment.this);
                                transaction.commitAllowingStateLoss();
                            }
                        } else {
                            popBackStackOrFinishActivity();
                        }

                    })
                    .show();
        }
    }

    /**
     * Dispatch to {@link #updateFavoriteFromResult(SummaryResult)}.
     * @param fragment
     * @param summaryResult
     */
    public static void dispatchUpdateFavorite(ExternalProductFragment fragment, SummaryResult summaryResult) {
        fragment.updateFavoriteFromResult(summaryResult);
    }


    private void updateButtons(@Nullable BaseProduct product) {
        // A saleable product shows the navigation group and the proceed button; save appears only
        // when editing an existing favorite, and add appears whenever favorites are possible.
        if (product != null && !product.isUnsaleable()) {
            mGrpButtons.setVisibility(View.VISIBLE);
            mBtnProceed.setVisibility(View.VISIBLE);

            if (isProdStorableAsFav() && mFavorite != null) {
                mBtnFavoriteSave.setVisibility(View.VISIBLE);
            }

            if (isProdStorableAsFav()) {
                mBtnFavoriteAdd.setVisibility(View.VISIBLE);
            }
        } else {          //for error or unsaleable state hide buttons
            // Products that are null or unsaleable hide the whole button group.
            mGrpButtons.setVisibility(View.GONE);
        }
    }

    private void updateErrors() {
        // Errors set before the fields exist are kept and applied once updateView creates the
        // field handler.
        if (mErrors != null && mFieldHandler != null) {
            mFieldHandler.setErrors(mErrors);
        }
    }


    /**
     * Updates the whole view.
     *
     * @param savedInstanceState saved state to restore the fields from, may be null
     */
    private void updateView(Bundle savedInstanceState) {
        // Order matters: inflate the fields, then fill them from mCartProduct or create an empty
        // one, then set the origin. The saved field state restored last overrides both.
        if (mProduct != null) {
            mEmptyView.setVisibility(View.GONE);
            setFieldHandler();
            if (mCartProduct == null) {
                mCartProduct = new CartProduct();
            } else {
                fillFields(mCartProduct); // update the fragment fields
            }

            setOrigin();

            // Restore the saved field state, if present
            mFieldHandler.restoreInstanceState(savedInstanceState);
        } else {
            // With no product yet, for example while a relation request is pending, only the empty
            // view is shown and no fields are created.
            mEmptyView.setVisibility(View.VISIBLE);
        }

        updateButtons(mProduct);

        updateErrors();
        // Re-enabled explicitly, since a loading state may have disabled the button.
        mBtnProceed.setEnabled(true);
    }

    private void updateViewForRebuy(TicketActionExternal ticketAction) {
        // Called twice during a rebuy: in onViewCreated with only the action's blocks, and again
        // from onProductLoaded with the product's blocks in front. Each call rebuilds the fields.
        mEmptyView.setVisibility(View.GONE);
        List<BaseLayoutBlock> layoutBlockList = new ArrayList<>();
        // include the product's layout blocks if the product is already loaded
        if (mProduct != null) {
            layoutBlockList.addAll(mProduct.getLayoutBlocks());
        }

        inflateLayoutBlocks(ticketAction, layoutBlockList);
        fillFields(ticketAction);

        // A null bundle means only the values just filled from the ticket action are used.
        mFieldHandler.restoreInstanceState(null);

        //init complete --> enable Button
        mBtnProceed.setEnabled(true);
    }


    public static void dispatchExternalProductResponse(ExternalProductFragment fragment, BaseRelationProduct product) {
        fragment.handleExternalProductResponse(product);
    }

    /**
     * Requests the external product with the current field values.
     */
    private void validateProduct() {
        // Sends the raw field values, without keeping empty ones and without validation. Without
        // an identifier it only clears the loading state.
        if (mExternalProductIdentifier != null) {
            JsonObject jsonObj = new JsonObject();
            mFieldHandler.putFieldValues(jsonObj, false, false);
            requestExternalProduct(mExternalProductIdentifier, jsonObj);
        } else {
            setLoadingState(false);
        }

    }

    public static void dispatchExternalProductRequestError(ExternalProductFragment fragment, HttpResponseStatus status) {
        fragment.showExternalProductRequestErrorDialog(status);
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Tells the base fragment that this screen does not need a logged-in user.
        return false;
    }

    @Override
    public void notifyFieldPermissionRequired(String permission) {
        super.notifyFieldPermissionRequired(permission);
        // While paused, the permissions are requested later in onResume.
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while not resumed are stored and later passed on by
        // replayDeferredActivityResults in onResume.
        if (!isResumed()) {
            deferActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                handleResultOk(requestCode);
            }
            if (mFieldHandler != null) {
                mFieldHandler.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs first so that favoriteManagerFactory is set before the manager is
        // created.
        MainComponentLocator.getMainComponent(context).inject(this);
        mFavoriteManager = favoriteManagerFactory.create(context);
        super.onAttach(context);
    }


    @Override
    public void onClick(View view) {
        if (getActivity() != null) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_continue) {
            // With no cart product, no resolved relation product and no ticket action, the current
            // field values are sent straight to the relation request; otherwise the local checks
            // in preValidateProduct run first.
            if (mCartProduct == null && (mRelationProduct == null || mRelationProduct.getProduct() == null) && mTicketAction == null) {
                JsonObject jsonObj = new JsonObject();
                mFieldHandler.putFieldValues(jsonObj, false, false);
                requestExternalProduct(mExternalProductIdentifier, jsonObj);
            } else {
                preValidateProduct();
            }
        } else if (viewId == R.id.tickeos_favorite_save_button) {
            // Builds a validated summary, then stores it into the favorite being edited.
            mFieldHandler.buildSummaryResult(true, summaryResult -> dispatchUpdateFavorite(ExternalProductFragment.this, summaryResult));
        } else if (viewId == R.id.tickeos_favorite_add_button) {
            if (mTicketAction == null) {
                // Adding a favorite needs a ticket action; one is made from the validated cart
                // product and the external identifier unless a rebuy action already exists.
                mTicketAction = TicketActionExternal.create("PRODUCT_EXTERNAL_CREATE_FAVORITE", getCartProduct(false, true), mExternalProductIdentifier);
            }
            mFieldHandler.buildSummaryResult(true, summaryResult -> dispatchShowAddFavoriteDialog(ExternalProductFragment.this, summaryResult));
        }
    }

    @Override
    public void onContactDataReceived(HashMap<String, String> contactData) {
        // Contact data is turned into a JsonObject so the field handler can fill fields by their
        // role.
        JsonObject jsonContactData = GsonUtils.getGson().toJsonTree(contactData).getAsJsonObject();
        if (mFieldHandler != null) {
            mFieldHandler.fillByRole(jsonContactData);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before getArguments, whose relation branch checks it.
        deliverToParent = getArguments() != null && getArguments().getBoolean(ARG_DELIVER_TO_PARENT, false);
        // Created before getArguments because the product-identifier branch loads through the view
        // model.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider).get(ExternalProductViewModel.class);
        mProductNotFoundHelper = new ProductNotFoundHelper(getContext(), getEosFragmentManager(), getCartContextProvider());

        Bundle arguments = getArguments();
        // Saved values are read before getArguments, so the favorite's cart product does not
        // replace them.
        if (savedInstanceState != null) {
            mCartProduct = savedInstanceState.getParcelable(ProductFragment.KEY_CART_PRODUCT);
            mLocalChanges = savedInstanceState.getBoolean(ProductFragment.KEY_LOCAL_CHANGES);
        }

        // Arguments are skipped when setTicketAction was called before onCreate; the action then
        // supplies the identifier.
        if (mTicketAction == null) {
            getArguments(savedInstanceState, arguments);
        }

        mAcceptedLogin = getGlobalCartContext().isLoginAccepted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Restores the cached relation product before the view is built.
        restoreExternalProductCache(savedInstanceState);
        return recreateView(inflater, container);
    }

    @Override
    public void onDestroy() {
        if (mFieldHandler != null) {
            mFieldHandler.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Errors do not outlive the view; after recreation they must be passed again through
        // setErrors.
        mErrors = null;
        super.onDestroyView();
    }

    @Override
    public void onError(HttpResponseStatus errorCode) {
        // The product-not-found helper handles the status first; only unhandled statuses go to the
        // base class, and the views are re-enabled in both cases.
        if (!mProductNotFoundHelper.handleResponseStatus(errorCode)) {
            super.onError(errorCode);
        }

        setViewsDisabledTemporary(false);
        setLoadingState(false);
    }

    @Override
    public void onFavoriteSaved(Integer saveResult) {
        // 1 means saved and 0 means failed; any other value means the name already exists, so a
        // fresh summary is built for the rename dialog.
        if (saveResult.intValue() == 1) {
            if (getActivity() != null) {
                mFavoriteManager.showFavoriteSavedSuccessfulDialog(mProduct.getTicketName()).show();
            }
        } else if (saveResult.intValue() == 0) {
            if (getActivity() != null) {
                mFavoriteManager.showFavoriteSaveErrorDialog().show();
            }
        } else {
            // Name of Favorite already exists, get the name that should be changed
            mFieldHandler.buildSummaryResult(true, summaryResult -> mFavoriteManager.showFavoriteNameExistsDialog(ExternalProductFragment.this, mProduct.getTicketName(),
                    mTicketAction, mProduct.getProductIdentifier(), summaryResult).show());
        }
    }

    @Override
    public void onFieldActivityResult(FieldIdentifier identifier, int requestCode, int resultCode, Intent data) {
        if (mFieldHandler != null) {
            mFieldHandler.onFieldActivityResult(identifier, requestCode, resultCode, data);
        }

        super.onFieldActivityResult(identifier, requestCode, resultCode, data);
    }

    @Override
    public void onFieldValueChanged(LayoutFieldManager fieldManager) {
        // Only user edits count: changes during a programmatic fill or before the field views
        // exist are ignored.
        if (!mRestoringSavedValues && mFieldViewsCreated) {
            // user input of layout field block
            mLocalChanges = true;
            // Rebuilt without validation so every keystroke can be stored without error handling.
            mCartProduct = getCartProduct(false, false);
        }
    }

    @Override
    public void onPause() {
        if (mFieldHandler != null) {
            mFieldHandler.onPause();
        }

        super.onPause();
    }

    @Override
    public void onProductLoaded(BaseProduct product) {
        mProduct = product;

        // A pending rebuy action is used for exactly one load and then cleared.
        if (mTicketAction != null) {
            updateViewForRebuy(mTicketAction);
            mTicketAction = null;
        } else {
            // Passing null means no saved field state is restored on this path.
            updateView(null);
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions are requested only once fields exist, since they come from the fields.
        if (mFieldHandler != null) {
            mFieldHandler.onResume();
            requestRequiredPermissionsNow();
        }

        // Passes on activity results that were held back while the fragment was not resumed.
        replayDeferredActivityResults();

        // refresh name and category of the cart product
        if (mCartProduct != null && mProduct != null) {
            // Refreshes the name and category from the loaded product each time the fragment
            // resumes.
            mCartProduct.setNameAndCategory(getContext(), mProduct);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate, onCreateView and updateView.
        outState.putParcelable(ProductFragment.KEY_CART_PRODUCT, mCartProduct);
        outState.putBoolean(ProductFragment.KEY_LOCAL_CHANGES, mLocalChanges);
        outState.putString(ProductFragment.ARG_CART_PRODUCT_GUID, mGuid);
        if (mRelationProduct != null) {
            // The cache is written only for a resolved relation product, under the current GUID.
            outState.putParcelable(KEY_EXTERNAL_PRODUCT_CACHE, new ExternalProductCache(mGuid, mRelationProduct));
        }
        if (mFieldHandler != null) {
            mFieldHandler.saveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called here because the menu provider needs the view lifecycle owner.
        setMenuItems();

        if (mTicketAction != null) {
            // Starts the database load; onProductLoaded later rebuilds the rebuy form with the
            // product's blocks.
            loadProductFromDatabase(mTicketAction.getProductIdentifier());
            //present rebuy view until return from product query
            updateViewForRebuy(mTicketAction);
        } else {
            updateView(savedInstanceState);
        }
    }

    public void setErrors(@NonNull List<ValidationError> errors) {
        // Incoming errors end any loading state before they are shown on the fields.
        setViewsDisabledTemporary(false);
        mErrors = errors;
        updateErrors();
    }

    /**
     * Sets the ticket action and takes its external product identifier.
     * @param ticketAction ticketAction.
     */
    public void setTicketAction(@NonNull TicketActionExternal ticketAction) {
        mTicketAction = ticketAction;
        // The action's params become the identifier used for relation requests and favorite
        // creation.
        mExternalProductIdentifier = ticketAction.getParams();
    }

    public void setViewsDisabledTemporary(boolean disabled) {
        // Each part is null-checked, since this can run before the view or the fields exist.
        if (mBtnProceed != null) {
            mBtnProceed.setEnabled(!disabled);
        }

        if (getNavigationController() != null) {
            getNavigationController().setButtonEnabled(!disabled);
        }

        if (mLayoutBlockManager != null) {
            mLayoutBlockManager.setLayoutFieldViewsDisabledTemporary(disabled);
        }
    }

    /**
     * Setups the navigation.
     */
    @Override
    public void setupNavigation() {
        super.setupNavigation();

        // The shared navigation bar is hidden and only its headline is set.
        getNavigationController().hide();
        getNavigationController().setHeadline(R.string.eos_ms_headline_product);
    }

    /**
     * This abstraction will give a result to parent.
     */
    public interface ResultCallback {

        /**
         * Triggers after a loaded product.
         * @param origin of external product.
         * @param ticketProduct {@link BaseProduct} product.
         */
        void onExternalProductLoaded(String origin, BaseProduct ticketProduct);

        /**
         * Error dialog.
         * @param origin of external product.
         */
        void onExternalProductError(String origin);
    }
}

/*
 * Runs the final step of buying a ticket cart: it checks that a buy request may be sent, sends it,
 * and routes the server's answer to the next step. executeBuyRequest checks purchase confirmation,
 * Google Pay initialisation and forgotten products, then blocks touches with onPreRequest. It then
 * goes through checkTicketSecurityProvider to fireOrRefireBuyRequest, whose callback passes the
 * response to handleProductBuyInfo. That method either finishes the purchase, shows errors, or
 * opens a follow-up screen: payment parameters, customer data, a browser, or a payment app. Each
 * follow-up screen gets the buy body in its extras and reports back through onActivityResult,
 * which re-sends the body through retryBuyRequest. Shared state is the global cart context held by
 * the main component, plus the last buy body and the running request handler kept in fields.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.payment.PaymentParameterFragment;
import de.rendavia.mticket.buyticket.payment.PaymentUtil;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.customtabs.CustomtabsAccessor;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.fragment.PurchaseErrorHandler;
import de.rendavia.mticket.fragment.PurchaseErrorHandlerEventListener;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.login.LoginFinishedListener;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.login.LoginType;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.helper.JWTHelper;
import de.rendavia.mticket.helper.WindowFlagManagerUtil;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.magnes.MagnesAccessor;
import de.rendavia.mticket.mobilepay.MobilePayAccessor;
import de.rendavia.mticket.model.BrowserData;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.buy.BuyResponse;
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.AppMobilePay;
import de.rendavia.mticket.model.payment.app.GooglePayApp;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.model.ticket.security.TicketSecurityReadyToSecureListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.RequestHandler;
import de.rendavia.mticket.request.RequestResultCallback;
import de.rendavia.mticket.request.TickeosRequest;
import de.rendavia.mticket.request.buy.BuyRequest;
import de.rendavia.mticket.session.LoggingLogoutCallback;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.tracking.TrackingCart;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import androidx.core.view.MenuProvider;
import haf.RequestResult;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for fragments that start a purchase. As a PurchaseErrorHandlerEventListener it
 * receives the retry, cancel and unhandled-error callbacks from the PurchaseErrorHandler built in
 * fireOrRefireBuyRequest.
 */
public abstract class BaseCartFragment extends BaseFragment implements PurchaseErrorHandlerEventListener {

    private static final String TAG = "BaseCartFragment";

    /**
     * The keys are prefixed with the class name, so they do not clash with keys that other classes
     * put into the same Bundle or Intent.
     */
    private static final String KEY_REQUEST_PENDING = BaseCartFragment.class.getName() + ".REQUEST_PENDING";
    private static final String KEY_BUY_REQUEST_BODY = BaseCartFragment.class.getName() + ".BUY_REQUEST_BODY";
    protected static final String ARG_CART_CONTEXT = BaseCartFragment.class.getName() + ".CART_CONTEXT";

    private static final String EXTRA_BUY_BODY = BaseCartFragment.class.getName() + ".BUY_BODY";

    /**
     * onActivityResult handles codes 24 to 29 and passes any other code to the superclass.
     * REQUEST_FIRST_SUB is the first value above that range.
     */
    private static final int REQUEST_BROWSER_BUY = 24;
    private static final int REQUEST_BUY_CUSTOMER_DATA_MISSING = 25;
    private static final int REQUEST_PAYMENT_PARAMETER = 26;
    protected static final int REQUEST_BUY_BY_DONE_URL = 27;
    protected static final int REQUEST_MOBILEPAY_PAYMENT = 28;
    public static final int REQUEST_GOOGLE_PAY = 29;
    public static final int REQUEST_FIRST_SUB = 30;

    /**
     * Public flag that handleBrowserData sets to true once a payment done URI has been handed to
     * the activity.
     */
    public boolean mSaveTempCartPriceResponse;

    /**
     * Must be assigned before onCreate runs, because onCreate passes it to ViewModelProvider to
     * build the view model.
     */
    public MobileShopViewModelFactory viewModelFactoryProvider;
    /**
     * Created in onCreate; used by saveLocation to record the locations of a finished purchase.
     */
    private BaseCartViewModel viewModel;

    /**
     * Handle of the buy request in flight. onSaveInstanceState checks isRunning on it to cancel
     * the request and save its body so it can be sent again.
     */
    private RequestHandler<BuyResponse> mRequestHandler;

    // Save the BuyBody for later use
    private BuyRequestBody mBuyRequestBody;
    /**
     * Created lazily on the first fireOrRefireBuyRequest and reused afterwards, so it stays bound
     * to the cart context provider passed on that first call.
     */
    private PurchaseErrorHandler mErrorHandler;

    /**
     * Called when the buy response carries a payment. A payment that is already stored causes no
     * action. An unstored payment with layout blocks opens the parameter screen; without blocks,
     * an unknown-error dialog is shown and tracked.
     */
    private void addPayment(@NonNull Payment pPayment, @NonNull BuyRequestBody requestBody) {
        if (!pPayment.isStored()) {
            if (pPayment.hasLayoutBlocks()) {
                showPaymentParameterFragment(pPayment, requestBody);
            }
            else {
                final String pErrorMessage = getString(R.string.eos_ms_error_unknown_error_occured);
                CustomErrorDialog.build(getContext(), pErrorMessage).show();
                Tracking.getTracker().trackErrorEvent("global", pErrorMessage);
            }
        }
    }

    /**
     * Sets the last active tab to {@link TicketListTabId#VALID} if the order of the buy response contains a ticket.
     *
     * @param pBuyResponse buy response
     *
     * @see TicketListTabId
     */
    private void choseTabToShowFromTicketValidityBegin(@NonNull BuyResponse pBuyResponse) {
        // The tab is saved only when the fragment is attached and the order holds at least one
        // ticket; otherwise the previously saved tab stays as it is.
        if (getActivity() != null && pBuyResponse.getOrder() != null && pBuyResponse.getOrder().getAnyTicket() != null) {
            TicketListTabId tabId = TicketListTabId.VALID;
            SharedPrefs.saveInteger(getActivity(), MobileShopPrefKey.LAST_ACTIVE_TAB, tabId.toInt());
        }
    }

    /**
     * Returns null when there is no cart context provider, which lets callers test for a missing
     * cart.
     */
    private CartPriceResponse getCartPriceResponse() {
        if (getCartContextProvider() == null) {
            return null;
        }
        else {
            return getCartContextProvider().getCartContext().getCartPriceResponse();
        }
    }

    /**
     * Copies the account errors into a list for CustomerDataFragment. Registering this fragment as
     * target with REQUEST_BUY_CUSTOMER_DATA_MISSING makes the filled result come back to
     * onActivityResult, which re-sends the buy body.
     */
    private void handleAccountErrors(@NonNull BuyRequestBody pRequestBody, @NonNull BuyResponse pBuyResponse) {
        ArrayList<ValidationError> pErrors = new ArrayList<>(pBuyResponse.getAccountErrors());
        final CustomerDataFragment pFragment = new CustomerDataFragment(pErrors);
        pFragment.setTargetFragment(this, REQUEST_BUY_CUSTOMER_DATA_MISSING);

        Bundle pExtras = new Bundle();
        putBuyData(pRequestBody, pExtras);

        // The buy body sits under EXTRA_BUY_BODY inside this nested extras bundle, which is where
        // retryBuyRequest looks for it.
        pFragment.initArguments().putParcelable(BaseFragment.EXTRA_EXTRAS, pExtras);

        startFragment(pFragment, null);
    }

    /**
     * When an anonymous purchase is performed, the customer fields are saved in
     * the shared preferences for prefilling if the user has chosen so,
     * otherwise the saved customer fields are removed.
     *
     * @param pRequestBody buy info
     */
    private void handleAnonymousPurchase(@NonNull BuyRequestBody pRequestBody) {
        // All three conditions must hold: the backend allows anonymous purchase, the backend
        // allows prefilling customer data, and the session has auth type NONE.
        if (BackendManager.getActiveBackend().hasFeatureAnonymousPurchase() &&
                BackendManager.getActiveBackend().hasFeaturePrefillCustomerDataAtUnregisteredPurchase() &&
                MainComponentLocator.getMainComponent(requireContext()).getSession().getAuthType() == MobileShopAuthType.NONE) {
            // perform handle
            final Map<String, String> pCustomerFields = pRequestBody.getCustomerFields();
            // With no customer fields there is no checkbox value to read, so the saved prefill
            // state is left untouched.
            if (pCustomerFields.size() >= 1) {
                // get first a boolean, which will indicate if the user want
                // his personal data to be saved or not
                final JSONObject pJsonObjectCustomerFields = new JSONObject(pCustomerFields);
                boolean prefillPersonalData = false;
                try {
                    prefillPersonalData = pJsonObjectCustomerFields.getBoolean(MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (prefillPersonalData) {
                    // prefill personal data is set to *true* and the customer fields are saved as string
                    final Context pContext = getContext();
                    SharedPrefs.saveBoolean(pContext, MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, true);
                    // The whole customer field map is saved as one JSON string, including the
                    // checkbox entry itself.
                    SharedPrefs.saveString(pContext, MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, pJsonObjectCustomerFields.toString());
                }
                else {
                    // prefill is not wanted, so the pref value is set to *false*
                    // and the saved customer fields are removed
                    final Context pContext = getContext();
                    SharedPrefs.saveBoolean(pContext, MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false);
                    SharedPrefs.removeValue(pContext, MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL);
                }
            }
        }
    }

    /**
     * Errors are shown only if a ProductFragment is found by its tag. The stack is popped back to
     * it before its errors are set. If it is not found, the product errors are not shown anywhere.
     */
    private void handleProductErrors(@NonNull BuyResponse pResponse) {
        final Fragment pFragment = mActivity.getEosFragmentManager().getFragment(ProductFragment.class.getSimpleName());
        if (pFragment != null) {
            final ProductFragment pProductFragment = (ProductFragment) pFragment;
            mActivity.getEosFragmentManager().popBackStack(ProductFragment.class.getSimpleName());
            pProductFragment.setErrors(pResponse.getProductErrors());
        }
    }

    /**
     * Quick-checkout path. The errors are set on the ProductFragment first. The stack is popped
     * back to it only when it is not visible, so a visible fragment just receives the new error
     * list.
     */
    private void handleQuickCheckout(ArrayList<ValidationError> pErrors) {
        Fragment pFragment = getEosFragmentManager().getFragment(ProductFragment.class.getSimpleName());
        if (pFragment != null) {
            final ProductFragment pProductFragment = (ProductFragment) pFragment;
            pProductFragment.setErrors(pErrors);
            if (!pProductFragment.isVisible()) {
                getEosFragmentManager().popBackStack(ProductFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Regular purchase path, with three outcomes. A visible SummaryFragment shows the errors at
     * once. A hidden one gets the errors and the stack is popped back to it. If none exists, a new
     * SummaryFragment is started with the errors already set.
     */
    private void handleRegularPurchase(ArrayList<ValidationError> pErrors) {
        final Fragment pFragment = mActivity.getEosFragmentManager().getFragment(SummaryFragment.class.getSimpleName());
        if (pFragment != null) {
            final SummaryFragment pSummaryFragment = (SummaryFragment) pFragment;
            pSummaryFragment.setErrors(pErrors);
            if (pSummaryFragment.isVisible()) {
                pSummaryFragment.showErrors();
            }
            else {
                mActivity.getEosFragmentManager().popBackStack(SummaryFragment.class.getSimpleName());
            }
        }
        else {
            LogCat.w(TAG, "handleProductBuyInfo: summary fragment not found to display errors");
            final SummaryFragment pSummaryFragment = new SummaryFragment();
            pSummaryFragment.setErrors(pErrors);
            startFragment(pSummaryFragment, SummaryFragment.class.getSimpleName());
        }
    }

    /**
     * Static accessor used from the anonymous RequestHandler in fireOrRefireBuyRequest to reach
     * the lazily created error handler.
     */
    public static PurchaseErrorHandler getErrorHandler(BaseCartFragment baseCartFragment) {
        return baseCartFragment.mErrorHandler;
    }

    /**
     * Static entry point used by the request callbacks to open the purchase confirmation login
     * without a listener.
     */
    public static void showPurchaseConfirmationFor(BaseCartFragment baseCartFragment) {
        baseCartFragment.showPurchaseConfirmation();
    }

    /**
     * Takes the buy body stored under EXTRA_BUY_BODY and refills its payment fields from the
     * hidden fields of the current cart payment. It sends the body through executeBuyRequest, so
     * the confirmation, payment-init and forgotten-product checks run again.
     */
    private void retryBuyRequest(@NonNull Bundle pData) {
        BuyRequestBody pRequestBody = pData.getParcelable(EXTRA_BUY_BODY);

        // The capacity of 3 is only an initial size hint; PaymentUtil may add any number of
        // entries.
        final Map<String, String> pAdditionalInfos = new HashMap<>(3);
        PaymentUtil.fillHiddenFields(mActivity, getCartContextProvider().getCartContext().getPayment(), pAdditionalInfos);

        pRequestBody.setPaymentFields(pAdditionalInfos);
        executeBuyRequest(getCartContextProvider(), pRequestBody);
    }

    /**
     * The locations of the purchase are taken from the body at the current network time and added
     * through the view model. This is skipped when the fragment is no longer attached.
     */
    private void saveLocation(@NonNull BuyRequestBody buyRequestBody) {
        if (getActivity() != null) {
            List<BaseLocation> locationsToAdd = buyRequestBody.getBaseLocations(MainComponentLocator.getMainComponent(requireContext()).getNetworkTimeUtils().getNetworkTime());
            viewModel.addLocations(locationsToAdd);
        }
    }

    private void setCartPriceRequestBody(CartPriceRequestBody responseBody) {
        getCartContextProvider().getCartContext().setCartPriceRequestBody(responseBody);
    }

    /**
     * The MenuProvider is bound to the view lifecycle at STARTED, so it is removed with the view.
     * onViewCreated adds a new one each time the view is created.
     */
    private void setCreateMenuItems(Context context) {
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            }

            @Override
            public void onPrepareMenu(@NonNull Menu menu) {
                // The cart item is shown only when four things hold: the backend has the shopping
                // cart feature, the session is authenticated, a cart price request body exists,
                // and the cart has products or a voucher.
                MenuItem cartItem = menu.findItem(R.id.action_cart);
                if (cartItem != null) {
                    CartPriceRequestBody cartPriceRequestBody = getGlobalCartContext().getCartPriceRequestBody();
                    if (BackendManager.getActiveBackend().hasFeatureShoppingCart() &&
                            MainComponentLocator.getMainComponent(context).getSession().isAuthenticated() &&
                            cartPriceRequestBody != null &&
                            (!cartPriceRequestBody.getCart().getProducts().isEmpty() || cartPriceRequestBody.getCart().hasVoucher())) {

                        View actionView = cartItem.getActionView();
                        TextView quantityView = actionView.findViewById(R.id.tickeos_menu_item_cart_quantity);
                        // The badge and the spoken description are updated only when there are
                        // products. Example: 3 products set the text to "3" and pick the plural
                        // string for the quantity 3. A cart with only a voucher shows the item
                        // without changing the badge.
                        if (quantityView != null && !cartPriceRequestBody.getCart().getProducts().isEmpty()) {
                            quantityView.setText(String.valueOf(cartPriceRequestBody.getCart().getProducts().size()));
                            actionView.setContentDescription(getContext().getResources().getQuantityString(R.plurals.eos_ms_tickeos_talkback_cart_menu, cartPriceRequestBody.getCart().getProducts().size(), cartPriceRequestBody.getCart().getProducts().size()));
                        }
                        // A custom action view takes the clicks itself, so its listener forwards
                        // them to onMenuItemSelected to open the summary.
                        actionView.setOnClickListener(view -> onMenuItemSelected(cartItem));

                        cartItem.setVisible(true);
                    }
                    else {
                        cartItem.setVisible(false);
                    }
                }
            }

            @Override
            public void onMenuClosed(@NonNull Menu menu) {
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.action_cart) {
                    showSummaryFragment();
                }
                return true;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    /**
     * The body is passed to the fragment and is also stored in its extras under EXTRA_BUY_BODY.
     * When the result comes back with REQUEST_PAYMENT_PARAMETER, onActivityResult can re-send it.
     */
    private void showPaymentParameterFragment(@NonNull Payment pPayment, @NonNull BuyRequestBody requestBody) {
        PaymentParameterFragment fragment = new PaymentParameterFragment(pPayment, true, requestBody);

        final Bundle pExtras = new Bundle();
        pExtras.putParcelable(EXTRA_BUY_BODY, requestBody);

        fragment.initArguments().putParcelable(BaseFragment.EXTRA_EXTRAS, pExtras);
        fragment.setTargetFragment(this, REQUEST_PAYMENT_PARAMETER);

        getEosFragmentManager().performFragmentTransaction(fragment, PaymentParameterFragment.class.getSimpleName());
    }

    private void showPurchaseConfirmation() {
        showPurchaseConfirmation(null);
    }

    /**
     * Saves the id of the current cart payment as the local default for quick checkout. It must
     * run before the cart context is cleared, and nothing is saved when there is no payment.
     */
    private void storePaymentLocally() {
        Payment payment = getPayment();

        if (payment != null) {
            MainComponentLocator.getMainComponent(requireContext())
                    .getQuickCheckoutPaymentRepository()
                    .saveLocalDefaultPaymentId(payment.getId());
        }
    }

    /**
     * The event name is read while the context is known to be present. The tracker is called only
     * after TrackingCart has built the cart through its callback.
     */
    private void trackPurchaseFinished(final BuyRequestBody buyRequestBody) {
        if (getContext() != null) {
            final String trackingSaleEvent = getString(R.string.eos_ms_tickeos_tracking_sale_event_purchase_finished);
            TrackingCart.getTrackingCartFromCart(buyRequestBody, getContext(), trackingCart -> Tracking.getTracker().trackSaleEvent(trackingSaleEvent, trackingCart));
        }
    }

    /**
     * check if a TicketSecurityProvider is Configured for the Backend,
     * the active Backend and the buyRequestBody.
     * <br>On Success: Call fireOrRefireBuyRequest
     * <br>On Fail: Show a Message with the error code and message from the provider.
     *
     * @param pCartContextProvider cart context provider of the purchase
     * @param pBuyRequestBody buy request body to send
     */
    public void checkTicketSecurityProvider(CartContextProvider pCartContextProvider, BuyRequestBody pBuyRequestBody) {
        // A security step runs only if the backend has a provider, the body requires it, and the
        // provider is not yet ready. In any other case the request is sent at once.
        Backend activeBackend = BackendManager.getActiveBackend();

        if (activeBackend.hasTicketSecurityProvider() && pBuyRequestBody.isTicketSecureProviderRequired() && !activeBackend.getTicketSecurityProvider(getContext()).isReadyToSecureTickets(null)) {
            TicketSecurityProvider provider = activeBackend.getTicketSecurityProvider(getContext());
            // One-shot listener that removes itself on either outcome. On failure, onPostRequest
            // re-enables touches, because the request that would have cleared them is never sent.
            provider.addReadyToSecureListener(new TicketSecurityReadyToSecureListener() {
                @Override
                public void onReadyToSecureFailed(int errorCode, String errorMessage) {
                    provider.removeReadyToSecureListener(this);
                    onPostRequest();
                    CustomErrorDialog.build(requireContext(), "onReadyToSecureFailed errorCode:" + errorCode + " message:" + errorMessage).show();
                }

                @Override
                public void onReadyToSecureSuccessful() {
                    provider.removeReadyToSecureListener(this);
                    fireOrRefireBuyRequest(pCartContextProvider, pBuyRequestBody);
                }
            });
            // The listener is registered before makeReadyToSecure is called, so an early result
            // still reaches it.
            provider.makeReadyToSecure(requireContext(), null);
        }
        else {
            fireOrRefireBuyRequest(pCartContextProvider, pBuyRequestBody);
        }
    }

    /**
     * Clears the cart context shared through the main component; both a finished purchase and a
     * cancelled one call this.
     */
    public void clearGlobalCartContext() {
        MainComponentLocator.getMainComponent(requireContext()).getCartContextStorage().clearCartContext();
    }

    /**
     * Executes the buy request using the given buy request body
     *
     * @param pRequestBody buy request body with all buy needed field
     */
    public void executeBuyRequest(CartContextProvider pCartContextProvider, @NonNull BuyRequestBody pRequestBody) {
        // Same as the three-argument version, but no listener is handed to a purchase confirmation
        // login.
        executeBuyRequest(pCartContextProvider, pRequestBody, null);
    }

    /**
     * Builds and sends the buy request directly, without the checks done in executeBuyRequest. The
     * ticket security callback and the error handler's retry both use it. The body is kept so
     * onSaveInstanceState can save it.
     */
    public void fireOrRefireBuyRequest(CartContextProvider pCartContextProvider, BuyRequestBody pRequestBody) {
        LogCat.i(BaseCartFragment.TAG, "fireOrRefireBuyRequest() ");
        // Save the BuyBody for later use
        mBuyRequestBody = pRequestBody;

        TickeosRequest<BuyResponse> pRequest = new BuyRequest(getActivity(), pRequestBody);
        // Auto logout is turned off for this request; the onError callback below decides between
        // logging out and asking for confirmation.
        pRequest.setAutoLogout(false);

        if (mErrorHandler == null) {
            mErrorHandler = new PurchaseErrorHandler(getActivity(), pCartContextProvider, this);
        }

        // The auth state is taken when the request is sent and passed on to handleProductBuyInfo,
        // so the browser step uses the state from before the response.
        boolean authenticated = MainComponentLocator.getMainComponent(requireContext()).getSession().isAuthenticated();

        final RequestHandler<BuyResponse> pHandler = new RequestHandler<BuyResponse>(new RequestResultCallback<BuyResponse>() {
            @Override
            public void onSuccess(BuyResponse pRequestResult) {
                handleProductBuyInfo(pRequestBody, pRequestResult, authenticated);
            }

            @Override
            public void onError(HttpResponseStatus pHttpResponseStatus) {
                // Sessions of type AUTHORIZATION keep their login: the confirmation is revoked,
                // and the dialog's button reopens the confirmation login. Other sessions are
                // logged out. Both branches show an HTTP 401 dialog whatever status was received.
                MobileShopSession session = MainComponentLocator.getMainComponent(mActivity).getSession();
                if (session.getAuthType() == MobileShopAuthType.AUTHORIZATION) {
                    session.setPurchaseConfirmation(false);

                    CustomErrorDialog.build(requireContext(), new HttpResponseStatus(HttpURLConnection.HTTP_UNAUTHORIZED))
                            .setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> showPurchaseConfirmationFor(BaseCartFragment.this))
                            .show();
                }
                else {
                    session.logout(true, new LoggingLogoutCallback());
                    CustomErrorDialog.build(requireContext(), new HttpResponseStatus(HttpURLConnection.HTTP_UNAUTHORIZED)).show();
                }
            }
        }) {
            @Override
            public void doAuth() {
                showPurchaseConfirmationFor(BaseCartFragment.this);
            }

            // Failed requests go to PurchaseErrorHandler with the body. It answers through the
            // listener methods of this class, such as onExecutePurchaseRetry or
            // onPurchaseCanceled.
            @Override
            public void onRequestFailed(RequestResult<BuyResponse> pRequestResult) {
                HttpResponseStatus pHttpResponseStatus = pRequestResult.error.getHttpResponseStatus();
                getErrorHandler(BaseCartFragment.this).onErrorOccurred(pHttpResponseStatus, pRequestBody);
            }

            // Cleanup re-enables touches that onPreRequest blocked before sending.
            @Override
            public void doCleanup() {
                onPostRequest();
            }
        };

        // The handle returned by executeWithName is kept so a running request can be cancelled
        // when state is saved.
        mRequestHandler = pHandler.executeWithName(pRequest, TAG);
    }

    /**
     * The provider is the cart context storage of the main component; requireContext throws if the
     * fragment is detached.
     */
    public CartContextProvider getCartContextProvider() {
        return MainComponentLocator.getMainComponent(requireContext()).getCartContextStorage();
    }

    public CartPriceRequestBody getCartPriceRequestBody() {
        if (getCartContextProvider() == null) {
            return null;
        }
        else {
            return getCartContextProvider().getCartContext().getCartPriceRequestBody();
        }
    }

    public CartContext getGlobalCartContext() {
        return MainComponentLocator.getMainComponent(requireContext()).getCartContextStorage().getCartContext();
    }

    public Payment getPayment() {
        if (getCartContextProvider() == null) {
            return null;
        }
        else {
            return getCartContextProvider().getCartContext().getPayment();
        }
    }

    /**
     * Only the app ids "mobile_pay" and "google_pay" are acted on; any other id leaves the
     * purchase waiting. MobilePay needs the feature available and the app installed; if it is
     * missing, the install intent is opened instead. The redirectUri is registered with the
     * activity under REQUEST_MOBILEPAY_PAYMENT so the return can resume the buy. Without a
     * redirectUri, nothing is started.
     */
    public void handleAppData(@NonNull BuyRequestBody pRequestBody, @NonNull final BuyResponse pBuyResponse) {
        App app = pBuyResponse.getAppData();
        if ("mobile_pay".equals(app.getId())) {
            if (MobilePayAccessor.getInstance().isAvailable(getContext()).getStatus() == FeatureChecker.AVAILABLE) {
                // check if MobilePay app is installed
                if (MobilePayAccessor.getInstance().isMobilePayAppInstalled(getContext())) {
                    Bundle pBundle = new Bundle();
                    putBuyData(pRequestBody, pBundle);

                    String pRedirectUri = pRequestBody.getPaymentFields().get("redirectUri");
                    if (pRedirectUri != null) {
                        Uri pUri = Uri.parse(pRedirectUri);
                        mActivity.putBrowserData(pUri, this, REQUEST_MOBILEPAY_PAYMENT, pBundle);

                        startActivityForResult(MobilePayAccessor.getInstance().getStartIntent(getContext(), (AppMobilePay) app),
                                REQUEST_MOBILEPAY_PAYMENT);
                    }
                } // if not installed, start the install intent
                else {
                    startActivity(MobilePayAccessor.getInstance().getInstallIntent(getContext()));
                }
            }
        }
        else if ("google_pay".equals(app.getId())) {
            if (GooglePayAccessor.getInstance().isAvailable(getContext()).getStatus() == FeatureChecker.AVAILABLE &&
                    GooglePayAccessor.getInstance().isReadyToPay()) {
                // The amount charged is the total price of the current cart price response. The
                // result arrives in onActivityResult under REQUEST_GOOGLE_PAY.
                GooglePayAccessor.getInstance().startPayment(getActivity(),
                        ((GooglePayApp) app).getInitParametersGooglePay(),
                        REQUEST_GOOGLE_PAY,
                        getCartPriceResponse().getCart().getTotalPrice());
            }
        }
    }

    /**
     * handle browserdata, either in custom tabs or in a BrowserInteractionFragment
     *
     * @param pBrowserData the data from the last backendresponse to determine which browser should opened
     * @param pRequestBody the body from the last backendresponse to determine the doneurl if such a doneurl exist
     */
    public void handleBrowserData(@NonNull BrowserData pBrowserData, @NonNull BuyRequestBody pRequestBody, boolean authenticated) {
        // save data about the buy process for later use
        Bundle pExtras = new Bundle();
        // The extras carry the buy body, so whichever way the browser step returns,
        // onActivityResult can re-send it.
        putBuyData(pRequestBody, pExtras);

        if ("browser".equals(pBrowserData.getType())) {
            // check for a magnes token and try to init MAGNES-Service
            if (pBrowserData.getPaypalToken() != null) {
                // The PayPal token is handed to the Magnes service only when the response carries
                // one.
                MagnesAccessor.getInstance().init(getContext(), pBrowserData.getPaypalToken());
            }
            // check which url we should call to finish shopping process
            Uri pUri = pRequestBody.getPaymentDoneUri();
            // When a done URI exists, the activity stores it with this fragment and
            // REQUEST_BUY_BY_DONE_URL. This lets the return from the custom tab be routed back
            // here with the extras.
            if (pUri != null) {
                // collect data for later use and save doneUri
                mActivity.putBrowserData(pUri, this, REQUEST_BUY_BY_DONE_URL, pExtras);
                mSaveTempCartPriceResponse = true;
            }
            // now we use our custom tabs
            Uri redirectUri = Uri.parse(pBrowserData.getRedirectUrl());
            CustomtabsAccessor.getInstance().startBrowser(mActivity, redirectUri);
        }
        else {
            // generate the redirect url and show it in a BrowserInteractionFragment
            Uri pUri = mActivity.generateRedirectUrl(pBrowserData, this, REQUEST_BROWSER_BUY, pRequestBody);
            String additionalTitle = getString(R.string.eos_ms_headline_payment_list);
            BrowserInteractionFragment pFragment = new BrowserInteractionFragment(pUri.toString(), pBrowserData.getDoneUrl(), pBrowserData.getCancelUrl(), additionalTitle, authenticated);
            pFragment.initArguments().putParcelable(BaseFragment.EXTRA_EXTRAS, pExtras);
            pFragment.setTargetFragment(this, REQUEST_BUY_BY_DONE_URL);
            mActivity.getEosFragmentManager().performFragmentTransaction(pFragment, BrowserInteractionFragment.class.getSimpleName());
        }
    }

    /**
     * The response is checked in a fixed order, and only the first match is handled: app call,
     * browser request, payment, general/payment/consent errors, product errors, account errors,
     * and finally success. For example, a response with both product and account errors only shows
     * the product errors.
     */
    public void handleProductBuyInfo(@NonNull BuyRequestBody pRequestBody, @NonNull BuyResponse pBuyResponse, boolean authenticated) {
        // Touches are re-enabled first, whatever the response leads to next.
        onPostRequest();
        // revoke the purchase confirmation unless a browser request or an app call follows
        if (!pBuyResponse.requiresBrowserRequest() && !pBuyResponse.requiresAppCall()) {
            MainComponentLocator.getMainComponent(requireContext()).getSession().revokePurchaseConfirmation(false);
        }

        if (pBuyResponse.requiresAppCall()) {
            handleAppData(pRequestBody, pBuyResponse);
        }
        else if (pBuyResponse.requiresBrowserRequest()) {
            BrowserData pBrowserData = pBuyResponse.getBrowserData();
            handleBrowserData(pBrowserData, pRequestBody, authenticated);
        }
        else if (pBuyResponse.getPayment() != null) {
            Payment pPayment = pBuyResponse.getPayment();

            addPayment(pPayment, pRequestBody);
        }
        else if (pBuyResponse.hasGeneralErrors() || pBuyResponse.hasPaymentErrors() || pBuyResponse.hasCustomerConsentErrors()) {

            // Collect General, Payment, and Customer Consent errors in one List
            ArrayList<ValidationError> pErrors = new ArrayList<>();
            pErrors.addAll(pBuyResponse.getGeneralErrors());
            pErrors.addAll(pBuyResponse.getPaymentErrors());
            pErrors.addAll(pBuyResponse.getCustomerConsentErrors());

            // Show errors on the summary or product fragment depending on the cart context
            if (getCartContextProvider().isGlobal()) {
                handleRegularPurchase(pErrors);
            }
            else {
                handleQuickCheckout(pErrors);
            }
        }
        else if (pBuyResponse.hasProductErrors()) {
            handleProductErrors(pBuyResponse);
        }
        else if (pBuyResponse.hasAccountErrors()) {
            handleAccountErrors(pRequestBody, pBuyResponse);
        }
        else {
            // No general error, payment error, customer consent error, browser request, payment, product errors and errors in account system ? :
            // Success !
            boolean hasTickets = pBuyResponse.getOrder() != null && pBuyResponse.getOrder().hasTickets();
            boolean hasCredits = pBuyResponse.hasCredits();

            if (hasTickets || hasCredits) {

                // The order of these steps matters. storePaymentLocally reads the payment from the
                // cart context, so it must run before clearGlobalCartContext. The other steps use
                // the request body or the response.
                trackPurchaseFinished(pRequestBody);
                storePaymentLocally();
                saveLocation(pRequestBody);
                handleAnonymousPurchase(pRequestBody);
                choseTabToShowFromTicketValidityBegin(pBuyResponse);
                clearGlobalCartContext();

                // false marks a finished purchase; onPurchaseCanceled passes true for an
                // interrupted one.
                mActivity.getEosFragmentManager().showFragmentAfterPurchase(false);

                TickeosLibraryInternal.notifyListenerPurchaseFinished(hasTickets, hasCredits);
            }
            else {
                // Something unknown went wrong
                CustomErrorDialog.build(requireContext(), new HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR)).show();
            }
        }
    }

    /**
     * Acts only on the payment id "logpay_wallet_google_pay". The total price is read before that
     * check, so a cart price response must be present for any payment. Google Pay starts only when
     * the feature is available, at least one card network is supported, and the device is ready to
     * pay. Otherwise an error dialog is shown.
     */
    public void initPayment(@NonNull CartContextProvider pCartContextProvider) {
        Payment pPayment = pCartContextProvider.getCartContext().getPayment();
        BigDecimal totalPrice = pCartContextProvider.getCartContext().getCartPriceResponse().getCart().getTotalPrice();
        if (pPayment != null && "logpay_wallet_google_pay".equals(pPayment.getId())) {
            if (pPayment.getInitParameters() != null) {
                InitParametersGooglePay initParameters = (InitParametersGooglePay) pPayment.getInitParameters();
                if (GooglePayAccessor.getInstance().isAvailable(requireContext()).getStatus() == FeatureChecker.AVAILABLE &&
                        initParameters.getSupportedCardNetworks().size() > 0 && GooglePayAccessor.getInstance().isReadyToPay()) {
                    GooglePayAccessor.getInstance().startPayment(requireActivity(), initParameters, REQUEST_GOOGLE_PAY, totalPrice);
                }
                else {
                    CustomErrorDialog.build(requireContext(), R.string.eos_ms_tickeos_payment_failed_googlepay).show();
                }
            }
            else {
                CustomErrorDialog.build(requireContext(), R.string.eos_ms_tickeos_payment_failed_googlepay).show();
            }
        }
    }

    /**
     * Returns true for the Google Pay wallet payment as soon as any layout field is missing or
     * null in the filled payment fields. Example: fields "a" and "b" with only "a" filled returns
     * true at "b". Other payments, or payments with no blocks, return false.
     */
    public boolean isPaymentInitRequired(@NonNull CartContext pCartContext, @NonNull BuyRequestBody pRequestBody) {
        Payment payment = pCartContext.getPayment();
        Map<String, String> filledPaymentFields = pRequestBody.getPaymentFields();
        LogCat.v(TAG, "isPaymentInitRequired payment=" + payment + " filledPaymentFields=" + filledPaymentFields);
        if (payment != null && "logpay_wallet_google_pay".equals(payment.getId())) {
            for (BaseLayoutBlock requiredBlock : payment.getLayoutBlocks()) {
                for (BaseLayoutField requiredBlockField : requiredBlock.getFields()) {
                    if (filledPaymentFields.containsKey(requiredBlockField.getName()) && filledPaymentFields.get(requiredBlockField.getName()) != null) {
                        // we have already the field in the filledPaymentFields, continue
                    }
                    else {
                        // init needed
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every buy-related code except Google Pay retries only on RESULT_OK. For Google Pay,
     * handleAppResult decides instead. Each retry reads the buy body from the extras the follow-up
     * screen sent back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BROWSER_BUY) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle pExtra = data.getParcelableExtra(BaseFragment.EXTRA_EXTRAS);
                retryBuyRequest(pExtra);
            }
        }
        else if (requestCode == REQUEST_BUY_BY_DONE_URL) {
            // The stored done URI is removed whatever the result code, so a cancelled browser step
            // does not leave it registered.
            mActivity.removeDoneUri(data);
            if (resultCode == Activity.RESULT_OK) {
                // we have extras as parcel and as bundle, prefer the bundle
                Bundle pExtra = data.getParcelableExtra(BaseFragment.EXTRA_EXTRAS);
                // A bundle under TickeosActivity.EXTRA_DATA replaces the parcel extra when both
                // are present.
                if (data.getBundleExtra(TickeosActivity.EXTRA_DATA) != null) {
                    pExtra = data.getBundleExtra(TickeosActivity.EXTRA_DATA);
                }

                retryBuyRequest(pExtra);
            }
        }
        else if (requestCode == REQUEST_BUY_CUSTOMER_DATA_MISSING ||
                requestCode == REQUEST_PAYMENT_PARAMETER) {
            // we have customer fields or payment fields filled, retry the request
            if (resultCode == Activity.RESULT_OK) {
                Bundle pExtra = data.getParcelableExtra(BaseFragment.EXTRA_EXTRAS);
                retryBuyRequest(pExtra);
            }
        }
        else if (requestCode == REQUEST_MOBILEPAY_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle pExtra = data.getParcelableExtra(BaseFragment.EXTRA_EXTRAS);
                retryBuyRequest(pExtra);
            }
        }
        else if (requestCode == REQUEST_GOOGLE_PAY) {
            if (GooglePayAccessor.getInstance().isAvailable(getContext()).getStatus() == FeatureChecker.AVAILABLE) {
                // A true result means the payment data was accepted, and the buy body from the
                // returned intent is sent again.
                boolean handleResult = GooglePayAccessor.getInstance().handleAppResult(resultCode, data);
                if (handleResult) {
                    Bundle pExtra = data.getParcelableExtra(BaseFragment.EXTRA_EXTRAS);
                    // fire buyrequest again
                    retryBuyRequest(pExtra);
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it lives across configuration changes of
        // the same fragment.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, viewModelFactoryProvider);
        viewModel = viewModelProvider.get(BaseCartViewModel.class);
        LogCat.v(TAG, "onCreate() this=" + this);
    }

    /**
     * The error handler's retry goes straight to sending, skipping the checks in
     * executeBuyRequest.
     */
    @Override
    public void onExecutePurchaseRetry(@NonNull CartContextProvider pCartContextProvider, @NonNull BuyRequestBody buyRequestBody) {
        fireOrRefireBuyRequest(pCartContextProvider, buyRequestBody);
    }

    /**
     * Undoes onPreRequest. doCleanup, a ticket security failure, handleProductBuyInfo,
     * onStartingErrorHandling and onPurchaseCanceled all call it.
     */
    public void onPostRequest() {
        WindowFlagManagerUtil.clearWindowFlagsNotTouchable(getActivity());
    }

    @Override
    public void onPrePurchaseRetry() {
        onPreRequest();
    }

    /**
     * Blocks touches on the activity window while a buy request is being prepared or sent.
     */
    public void onPreRequest() {
        WindowFlagManagerUtil.setWindowFlagsNotTouchable(getActivity());
    }

    /**
     * A cancelled purchase re-enables touches, tells the library listeners it was interrupted,
     * drops the cart, and leaves the purchase screens with the interrupted flag.
     */
    @Override
    public void onPurchaseCanceled() {
        onPostRequest();

        TickeosLibraryInternal.notifyListenerPurchaseInterrupted();
        clearGlobalCartContext();

        mActivity.getEosFragmentManager().showFragmentAfterPurchase(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A running request is cancelled and its body saved with a pending flag; onViewCreated
        // sends it again after the fragment is recreated. The super call comes after, so the extra
        // entries are part of the saved state.
        if (mRequestHandler != null && mRequestHandler.isRunning()) {
            mRequestHandler.cancel();
            outState.putBoolean(KEY_REQUEST_PENDING, true);
            outState.putParcelable(KEY_BUY_REQUEST_BODY, mBuyRequestBody);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        CartPriceRequestBody pCartRequest = getGlobalCartContext().getCartPriceRequestBody();
        // Redrawing the options menu runs onPrepareMenu, which refreshes the cart badge.
        if (pCartRequest != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onStartingErrorHandling() {
        // Before the error handler takes over, the navigation button and touches are enabled again
        // so the user can react to its dialogs.
        getNavigationController().setButtonEnabled(true);
        onPostRequest();
    }

    @Override
    public void onUnhandledError(HttpResponseStatus pHttpResponseStatus) {
        // Errors the purchase handler does not handle itself are shown through the fragment's
        // general onError.
        onError(pHttpResponseStatus);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pending request is sent again through executeBuyRequest, so confirmation, payment
        // init and forgotten-product checks run once more.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_REQUEST_PENDING, false) &&
                savedInstanceState.containsKey(KEY_BUY_REQUEST_BODY)) {
            BuyRequestBody pRequestBody = savedInstanceState.getParcelable(KEY_BUY_REQUEST_BODY);
            executeBuyRequest(getCartContextProvider(), pRequestBody);
        }
        // Adds a new menu provider for this view; it is removed with the view lifecycle.
        setCreateMenuItems(requireContext());
    }

    public void putBuyData(BuyRequestBody buyData, Bundle extras) {
        // EXTRA_BUY_BODY is the key that retryBuyRequest reads, which lets every follow-up screen
        // hand the body back.
        extras.putParcelable(EXTRA_BUY_BODY, buyData);
    }

    /**
     * Shows SummaryFragment. If parent is SummaryFragment, then only pop from back stack,
     * else if such SummaryFragment is found in back stack then only pop the stack
     * up to the latter one.
     */
    public void showSummaryFragment() {
        // There are three cases. When this fragment was opened from the summary, one pop returns
        // to it. When a summary exists further down the stack, the stack is popped up to it.
        // Otherwise a new summary is started.
        if (getTargetFragment() instanceof SummaryFragment) {
            getEosFragmentManager().popBackStack();
        }
        else if (mActivity.getEosFragmentManager().getFragment(SummaryFragment.class.getSimpleName()) != null) {
            mActivity.getEosFragmentManager().popBackStack(SummaryFragment.class.getSimpleName());
        }
        else {
            mActivity.getEosFragmentManager().performFragmentTransaction(new SummaryFragment(), SummaryFragment.class.getSimpleName());
        }
    }

    /**
     * Executes the buy request using the given buy request body
     *
     * @param pRequestBody buy request body with all buy needed field
     */
    public void executeBuyRequest(CartContextProvider pCartContextProvider, @NonNull BuyRequestBody pRequestBody, LoginFinishedListener pLoginFinishedListener) {
        // sanity check: a buy request needs products
        if (pRequestBody.getProducts().size() <= 0) {
            // A body without products is rejected with IllegalArgumentException before any other
            // check.
            throw new IllegalArgumentException("Missing products in buy request");
        }

        // Confirmation is needed for AUTHORIZATION sessions when the user has not confirmed the
        // purchase or the JWT is not long-lasting. The listener goes to the login fragment, and
        // nothing is sent now.
        if (MainComponentLocator.getMainComponent(requireContext()).getSession().getAuthType() == MobileShopAuthType.AUTHORIZATION &&
                (!MainComponentLocator.getMainComponent(requireContext()).getSession().hasUserConfirmedPurchase() || !JWTHelper.isJWTLongLasting(getContext()))) {
            showPurchaseConfirmation(pLoginFinishedListener);
            return;
        }

        // The Google Pay init ends this call. Its result comes back under REQUEST_GOOGLE_PAY and
        // re-sends the body through retryBuyRequest.
        if (isPaymentInitRequired(pCartContextProvider.getCartContext(), pRequestBody)) {
            // init is needed, start the payment init
            initPayment(pCartContextProvider);
            return;
        }

        // revoke the active authorization confirmation
        MainComponentLocator.getMainComponent(requireContext()).getSession().setPurchaseConfirmation(false);

        //if forgotten products have been removed from the buyRequestBody, the summary has to be refreshed and we return
        if (pRequestBody.checkAndRemoveForgottenProducts(getContext()) > 0) {
            //if the requested body has forgotten products, the cartPriceRequestBody has them too
            if (pCartContextProvider.getCartContext().getCartPriceRequestBody().checkAndRemoveForgottenProducts(getContext()) > 0) {
                //so we need to refresh the ui
                if (getEosFragmentManager().getFragment(SummaryFragment.class.getSimpleName()) != null) {
                    ((SummaryFragment) getEosFragmentManager().getFragment(SummaryFragment.class.getSimpleName())).refreshCart();
                }
            }
            // Any removed forgotten product stops the purchase. The cart price body is cleaned too
            // and a present summary is refreshed. Dismissing the dialog pops the back stack or
            // finishes the activity.
            CustomInfoDialog.build(requireContext(), R.string.eos_ms_dialog_buy_product_was_removed_title, R.string.eos_ms_dialog_buy_product_was_removed).setOnDismissListener(dialog -> popBackStackOrFinishActivity()).show();
            return;
        }

        // The body is stored before sending so onSaveInstanceState can save and re-send it.
        mBuyRequestBody = pRequestBody;

        // Touches stay blocked until onPostRequest runs, either from the request cleanup or from a
        // ticket security failure.
        onPreRequest();
        //Before sending the buyRequest, a TicketSecurityProvider is called (if required)
        checkTicketSecurityProvider(pCartContextProvider, pRequestBody);
    }

    /**
     * Shows the login fragment for the purchase confirmation.
     */
    public void showPurchaseConfirmation(LoginFinishedListener loginFinishedListener) {
        // The login type is put into a fragment result. The Fragment Result API keeps the latest
        // result for a key until a listener for that key is registered, so the LoginFragment
        // started below can read it after it is created.
        Bundle resultBundle = new Bundle();
        // The login type is handed to setFragmentResult under LOGIN_TYPE_REQUEST_KEY before the LoginFragment
        // starts.
        resultBundle.putString("LOGIN_TYPE_BUNDLE_KEY", LoginType.PURCHASE_CONFIRMATION.name());
        getEosFragmentManager().getFragmentManager().setFragmentResult("LOGIN_TYPE_REQUEST_KEY", resultBundle);

        LoginFragment loginFragment = new LoginFragment();
        if (loginFinishedListener != null) {
            loginFragment.setLoginCallback(loginFinishedListener);
        }
        startFragment(loginFragment, LoginFragment.class.getSimpleName());
    }

}

package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.product.ExternalProductReceiver;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.ServiceUtils;
import de.rendavia.mticket.di.core.MobileShopComponentGetter;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.fragment.debug.invocation.InvocationGson;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.invocation.InvocationEvent;
import de.rendavia.mticket.peer.invocation.ProductInvocationEvent;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;
import de.rendavia.mticket.request.product.ProductEndpointResponse;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.shortcut.ApplicationShortcutHandler;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.xixo.XiXoAccessor;
import de.tickeos.mobile.android.R;

import haf.BestPriceParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.android.material.color.MaterialColors;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * Abstract with a private constructor, so it can be neither instantiated nor subclassed outside
 * this class. Only the static API is used.
 */
public abstract class TickeosLibrary {

    //region API Result codes
    private static final String EXTRA_BASE = "de.rendavia.mticket.TickeosLibrary";

    private static final String TAG = "TickeosLibrary";

    /**
     * The request code for Library requests.
     */
    public static final int LIBRARY_REQUEST_CODE = 0x20E9;

    /**
     * The result code for the back button pressed event in the library.
     * It is returned if the library is started on a terminal page and the
     * user press the hardware back button.
     * In this case the library will return the RESULT_BACKPRESSED (3) instead of the
     * known RESULT_CANCELED (0).
     */
    public static final int RESULT_BACKPRESSED = 3;

    //endregion

    //region Extras

    /**
     * The identifier for the data Extra.
     */
    public static final String EXTRA_DATA = EXTRA_BASE + ".DATA";


    /**
     * The identifier for the backend Extra.
     */
    public static final String EXTRA_BACKEND = EXTRA_BASE + ".BACKEND";

    /**
     * The identifier for the location Extra.
     */
    public static final String EXTRA_LOCATION = EXTRA_BASE + ".LOCATION";

    //endregion

    //region Settings

    public static final String SETTING_BASE_JOURNEYPLANNER = EXTRA_BASE + ".JOURNEYPLANNER.";

    /**
     * The setting bases end with a dot and are used as prefixes for individual setting keys.
     */
    public static final String SETTING_BASE_LOCATIONPICKER = EXTRA_BASE + ".LOCATIONPICKER.";

    public static final String SETTING_BASE_PRODUCTLIST = EXTRA_BASE + ".PRODUCTLIST.";

    public static final String SETTING_BASE_TICKETLIST = EXTRA_BASE + ".TICKETLIST.";

    //endregion

    //region Data

    /**
     * The identifier for the action data.
     */
    public static final String DATA_ACTION = EXTRA_BASE + ".ACTION";

    /**
     * Looking for {@link #DATA_SIMPLE_PRODUCT}
     *
     * @deprecated
     */
    @Deprecated
    public static final String DATA_SIMLPE_PRODUCT = EXTRA_BASE + ".SIMPLE_PRODUCT";

    /**
     * The identifier for a simple product.
     */
    public static final String DATA_SIMPLE_PRODUCT = EXTRA_BASE + ".SIMPLE_PRODUCT";

    /**
     * The identifier for a product.
     */
    public static final String DATA_PRODUCT = EXTRA_BASE + ".PRODUCT";

    /**
     * The identifier for a relation product (tmsReference, tmsService, and optional tmsPath).
     */
    public static final String DATA_RELATION_PRODUCT = EXTRA_BASE + ".RELATION_PRODUCT";

    /**
     * The identifier for the product category.
     */
    public static final String DATA_PRODUCT_CATEGORY = EXTRA_BASE + ".PRODUCT_CATEGORY";

    /**
     * The identifier for the tab which the library should open.
     */
    public static final String DATA_TICKETLIST_TAB = EXTRA_BASE + ".TICKETLIST_TAB";

    /**
     * The identifier for the tab enter action data.
     *
     * @hide
     */
    public static final String DATA_TAB_INIT_ACTION = EXTRA_BASE + ".TAB_ENTER_ACTION";

    //endregion

    private TickeosLibrary() {}

    //region Ticket call and check
    /**
     * Starts a ticket view for the given ticket ID. If the ticket was not found the exception is printed.
     *
     * @param purchaseId the id of the ticket that is requested.
     * @param context    the context.
     * @param meta       The tickets meta.
     */
    private static void showTicketOrReportMissing(String purchaseId, Context context, BaseTicketMeta meta) {
        // A missing meta and a meta without a template are handled the same way. No screen opens,
        // and a stack trace is printed; nothing is thrown to the caller.
        if ((meta != null) && (meta.hasTemplate())) {
            // Backends with any of these three features show the ticket in TickeosTicketActivity.
            // All others use the ShowTicketUseCase intent.
            if (BackendManager.getActiveBackend().hasFeatureSecureTicketingGd()
                    || BackendManager.getActiveBackend().hasFeatureBeaconTicketInspection()
                    || BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
                Intent ticketsIntent = new Intent(context, TickeosTicketActivity.class);
                // With CLEAR_TOP, an existing TickeosTicketActivity instance in the task has the
                // activities above it cleared instead of being stacked again.
                ticketsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ticketsIntent.putExtra("ticket", purchaseId);
                context.startActivity(ticketsIntent);
            } else {
                // The theme's colorPrimary and colorOnPrimary are passed, with black and white as
                // defaults. The component getter is attached under the extra key that the started
                // activity reads.
                context.startActivity(MainComponentLocator.getMainComponent(context).getShowTicketUseCase()
                        .createIntent(context, purchaseId,
                                MaterialColors.getColor(context, R.attr.colorPrimary, Color.BLACK),
                                MaterialColors.getColor(context, R.attr.colorOnPrimary, Color.WHITE))
                        .putExtra("de.rendavia.mobility.core.COMPONENT_GETTER",
                                MobileShopComponentGetter.INSTANCE));
            }
        } else {
            // The exception is created and caught here only to print it with a stack trace. It
            // never leaves this method.
            try {
                throw new TicketNotFoundException(purchaseId);
            } catch (TicketNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region Log outs

    /**
     * Logs out the currently logged in user.
     *
     * @param context  A context representing the application.
     * @param callback The callback for this purpose.
     */
    public static void logoutCurrentUser(Context context, LogoutCallback callback) {
        MobileShopSession session = MainComponentLocator.getMainComponent(context).getSession();
        session.logout(false, callback);
    }
    //endregion

    //region Tab Bar
    private static TickeosLibraryTabBarHandler sTabBarHandler = null;

    /**
     * Getter method for the current TabBar handler.
     *
     * @return The current TabBar handler.
     */
    public static TickeosLibraryTabBarHandler getTabBarHandler() {
        return sTabBarHandler;
    }

    /**
     * Sets the current tab bar handler and passes the same handler to the X!XO Accessor.
     *
     * @param tabBarHandler The current tab bar handler to set.
     */
    public static void setTabBarHandler(TickeosLibraryTabBarHandler tabBarHandler) {
        // Stored in a static field for the life of the process and forwarded to XiXoAccessor, so
        // both see the same handler. Passing null clears it in both places.
        sTabBarHandler = tabBarHandler;
        XiXoAccessor.INSTANCE.setTabBarDrawerHandler(tabBarHandler);
    }
    //endregion

    //region Navigation Drawer
    private static TickeosLibraryNavigationDrawerHandler sNavigationDrawerHandler = null;

    /**
     * Getter method for the current navigation drawer handler.
     *
     * @return The current handler for the navigation drawer.
     */
    public static TickeosLibraryNavigationDrawerHandler getNavigationDrawerHandler() {
        return sNavigationDrawerHandler;
    }

    /**
     * Sets the current navigation drawer handler and passes the same handler to the X!XO Accessor.
     *
     * @param navigationDrawerHandler The current navigation drawer handler to set.
     */
    public static void setNavigationDrawerHandler(TickeosLibraryNavigationDrawerHandler
                                                          navigationDrawerHandler) {
        // Like the tab bar handler, this is kept statically and mirrored to XiXoAccessor so both
        // use one handler.
        sNavigationDrawerHandler = navigationDrawerHandler;
        XiXoAccessor.INSTANCE.setNavigationDrawerHandler(navigationDrawerHandler);
    }


    //endregion


    //region sync ticket stuff

    /**
     * Method to start the tickets sync.
     *
     * @param context Application context.
     * @param silent  should the sync be in the background or show progress.
     */
    public static boolean syncTickets(Context context, boolean silent, boolean completeRefresh) {
        return TickeosLibraryInternal.syncTickets(context, silent, completeRefresh, false);
    }

    /**
     * Method to start the manifest sync.
     *
     * @param context Application context.
     * @param silent  should the sync be in the background or show progress.
     * @return true if the sync succeeded.
     */
    public static boolean syncManifest(Context context, boolean silent) {
        // Starts as RESULT_FAIL and only becomes RESULT_SUCCESS when the internal sync returns
        // true. A sync that returns false is therefore logged as a failure, not as an exception.
        InvocationEvent.Result rtnResult = InvocationEvent.Result.RESULT_FAIL;
        RuntimeException failure = null;
        try {
            if (TickeosLibraryInternal.syncManifest(context, silent, false)) {
                rtnResult = InvocationEvent.Result.RESULT_SUCCESS;
            }
            return rtnResult == InvocationEvent.Result.RESULT_SUCCESS;
        } catch (RuntimeException re) {
            rtnResult = InvocationEvent.Result.RESULT_EXCEPTION;
            failure = re;
            throw failure;
        } finally {
            // The finally block logs exactly one invocation on every path: success, false result,
            // or a rethrown RuntimeException. The return value or exception reaches the caller
            // unchanged. This method has no completeRefresh parameter, so the log always records
            // it as false.
            JsonObject cArgs = InvocationGson.newContextArgs(context);
            cArgs.addProperty("silent", silent);
            cArgs.addProperty("completeRefresh", Boolean.FALSE);
            TickeosLibraryInternal.insertInvocation(context, new InvocationEvent(InvocationEvent.Kind.KIND_CALL, "syncManifest", cArgs, rtnResult, failure));
        }
    }

    public static boolean hasSyncedManifest() {
        // Reports whether a manifest sync has completed.
        return TickeosLibraryInternal.hasSyncedManifest();
    }

    public static boolean hasSyncedTickets() {
        return TickeosLibraryInternal.hasSyncedTickets();
    }

    public static void updateOverviewList(Context context) {
        RuntimeException failure = null;
        try {
            TickeosLibraryInternal.updateOverviewList(context);
        } catch (RuntimeException re) {
            failure = re;
            throw failure;
        } finally {
            JsonObject cArgs = InvocationGson.newContextArgs(context);
            TickeosLibraryInternal.insertInvocation(context, new InvocationEvent(InvocationEvent.Kind.KIND_CALL, "updateOverviewList", cArgs, InvocationEvent.Result.RESULT_SUCCESS, failure));
        }
    }
    //endregion

    //region application shortcuts

    /**
     * Disables all application shortcuts.
     */
    public static void disableAllAppShortcuts() {
        // No license check, so this can be called on any backend to switch both shortcuts off.
        ApplicationShortcutHandler.setProductListShortcutActive(false);
        ApplicationShortcutHandler.setMyTicketShortcutActive(false);
    }

    /**
     * Enables or disables the product list Application Shortcut.
     *
     * @param applicationShortcutActive is the app shortcut for the product list active?
     */
    public static void setProductListAppShortcutActive(boolean applicationShortcutActive) {
        // The license is checked even when disabling, so this throws on backends without app
        // shortcuts. disableAllAppShortcuts has no such check.
        if (BackendManager.getActiveBackend().hasFeatureAppShortcuts()) {
            ApplicationShortcutHandler.setProductListShortcutActive(applicationShortcutActive);
        } else {
            throw new MissingLicenseException("App Shortcuts");
        }
    }

    /**
     * Enables or disables the my ticket Application Shortcut.
     *
     * @param applicationShortcutActive is the app shortcut for the tickets active?
     */
    public static void setMyTicketAppShortcutActive(boolean applicationShortcutActive) {
        if (BackendManager.getActiveBackend().hasFeatureAppShortcuts()) {
            ApplicationShortcutHandler.setMyTicketShortcutActive(applicationShortcutActive);
        } else {
            throw new MissingLicenseException("App Shortcuts");
        }
    }

    //endregion

    //region Best Price


    /**
     * Creates an intent to start the Best Price dashboard.
     *
     * @param context A context representing the application.
     * @param params  The params required for this purpose.
     * @return The intent that will open the best price dashboard.
     */
    public static Intent createBestPriceDashboardIntent(Context context, BestPriceParams params) {
        return TickeosLibraryInternal.createBestPriceDashboardIntent(context, params);
    }

    /**
     * Overrides the intent used for journey plan selection.
     *
     * @param journeyPlannerIntent The intent for the journey planner.
     */
    public static void setBestPriceJourneyPlannerIntent(Intent journeyPlannerIntent) {
        TickeosLibraryInternal.setBestPriceJourneyPlannerIntent(journeyPlannerIntent);
    }

    /**
     * Method to start the Best Price dashboard.
     *
     * @param context A reference to the context.
     * @param params  The params to pass.
     */
    public static void showBestPriceDashboard(Context context, BestPriceParams params) {
        TickeosLibraryInternal.showBestPriceDashboard(context, params);
    }

    //endregion

    //region drawer toggle button as back arrow

    /**
     * @param useTransmissionAnimation should activity changes be animated?
     */
    public static void setAnimationOnActivityChange(boolean useTransmissionAnimation) {
        TickeosLibraryInternal.sAnimationOnActivityChange = useTransmissionAnimation;
    }

    /**
     * @param useBackButton should the toggle button show a back arrow?
     */
    public static void setDrawerToggleIsBackButton(boolean useBackButton) {
        TickeosLibraryInternal.sActionBarDrawerToggleIsBackButton = useBackButton;
    }
    //endregion

    //region Journey planner

    /**
     * Sets an Intent as start point for the journey planner.
     *
     * @param context       A context representing the application.
     * @param backendKey    The key to get the backend with.
     * @param journeyIntent Intent containing the needed informations to load the journey planner.
     */
    public static void setJourneyPlannerIntent(Context context, String backendKey, Intent
            journeyIntent) {
        // Either journey planner feature is enough to accept the intent. Only a backend with
        // neither of them throws.
        if (BackendManager.getBackend(context, backendKey).hasFeatureJumpToJourneyPlanner()
                || BackendManager.getBackend(context, backendKey).hasFeatureJourneyPlannerButtonOnDashboard()) {
            TickeosLibraryInternal.setJourneyPlannerIntent(context, backendKey, journeyIntent);
        } else {
            throw new MissingLicenseException("Journey Planner.");
        }
    }
    //endregion

    //region backend

    /**
     * Init the library TickeosLibrary with the current context.
     *
     * @param context The context.
     */
    public static void init(Context context) {
        TickeosLibraryInternal.init(context);
    }

    public static Set<String> getBackendKeys(Context context) {
        return BackendManager.getBackendKeys(context);
    }

    /**
     * Returns the Backend Selection Dialog.
     *
     * @param context      the current Context.
     * @param cancelToloff Cancel button on/off.
     * @return SelectBackendDialog as Dialog.
     * @throws MissingLicenseException always, the feature is not available.
     */
    public static AlertDialog getBackendSelectionDialog
    (Context context, boolean cancelToloff) {
        // Always throws, because the user-selectable backend feature is not available in this
        // library.
        throw new MissingLicenseException("Backend Selectable By User");
    }

    /**
     * Returns whether the Backend Selectable By User feature is available.
     *
     * @return always false.
     */
    public static boolean hasFeatureBackendSelectableByUser() {
        // Matches getBackendSelectionDialog, which always throws, so callers can check this first.
        return false;
    }

    /**
     * Checks whether the given product is purchasable.
     *
     * @param data     The product data.
     * @param context  A context representing the application.
     * @param callback The callback receiving the result.
     */
    public static void isProductPurchasable(TICKeosMobileShopProductData data, Context context,
                                            ProductPurchasableCallback callback) {
        TickeosLibraryInternal.isProductPurchasable(data, context, callback);
    }

    /**
     * Checks whether the given simple product is purchasable.
     *
     * @param data     The simple product data.
     * @param context  A context representing the application.
     * @param callback The callback receiving the result.
     */
    public static void isProductPurchasable(TICKeosMobileShopSimpleProductData data, Context context,
                                            ProductPurchasableCallback callback) {
        TickeosLibraryInternal.isProductPurchasable(data, context, callback);
    }
    //endregion

    //region view calls

    public static int showDefaultRootScreen(Activity activity) {
        TickeosLibraryInternal.init(activity);

        // Without the dashboard feature this falls back to the ticket list in non-standalone mode,
        // so the call never throws a missing license for the dashboard.
        if (BackendManager.getActiveBackend().hasFeatureDashboard()) {
            return showDashboard(activity);
        } else {
            return showTicketListScreen(activity, false);
        }
    }

    public static int showProduct(Activity activity, TICKeosMobileShopProductData data, boolean standalone) {
        // Declared outside the try so the catch branch can log the converted product when
        // conversion succeeded but a later step threw.
        TickeosLibraryProduct libraryProduct = null;
        try {
            TickeosLibraryInternal.init(activity);

            libraryProduct = new TickeosLibraryProduct(data);
            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (standalone) {
                builder.rootAction(LibraryAction.SHOW_PRODUCT_SCREEN);
            }
            builder.showProduct(libraryProduct);
            activity.startActivityForResult(builder.create(activity), LIBRARY_REQUEST_CODE);
            // The success event is logged after the activity has been started, so a failed start
            // never produces a success entry.
            JsonObject cArgs = InvocationGson.newActivityArgs(activity);
            cArgs.add("libraryProduct", InvocationGson.getGson().toJsonTree(libraryProduct, TickeosLibraryProduct.class));
            cArgs.add("productData", InvocationGson.newObjectInfo(data));
            cArgs.add("standaloneScreen", new JsonPrimitive(standalone));
            TickeosLibraryInternal.insertInvocation(activity, new ProductInvocationEvent(InvocationEvent.Kind.KIND_ACTIVITY, "showProduct", cArgs, InvocationEvent.Result.RESULT_SUCCESS, null));
            return LIBRARY_REQUEST_CODE;
        } catch (RuntimeException re) {
            JsonObject cArgs = InvocationGson.newActivityArgs(activity);
            if (libraryProduct != null) {
                cArgs.add("libraryProduct", InvocationGson.getGson().toJsonTree(libraryProduct, TickeosLibraryProduct.class));
            }
            cArgs.add("productData", InvocationGson.newObjectInfo(data));
            cArgs.add("standaloneScreen", new JsonPrimitive(standalone));
            TickeosLibraryInternal.insertInvocation(activity, new ProductInvocationEvent(InvocationEvent.Kind.KIND_ACTIVITY, "showProduct", cArgs, InvocationEvent.Result.RESULT_EXCEPTION, re));
            // The original exception is rethrown after logging, so the caller sees the same
            // failure.
            throw re;
        }
    }

    public static int showProductListScreenByCategoryId(Activity activity, boolean standalone, TICKeosCategoryIdentifier identifier) {
        TickeosLibraryInternal.init(activity);
        // identifier is dereferenced here, before the license check, so a null identifier fails
        // even on a backend with a product list.
        CategoryIdentifier catId = new CategoryIdentifier(identifier.getIdentifier(), identifier.getType());
        if (BackendManager.getActiveBackend().hasFeatureProductList()) {
            // The category tree comes from the cache in shared preferences, not from the network.
            // The default passed is null for when nothing has been stored.
            String jsonTree = SharedPrefs.readString(activity, MobileShopPrefKey.CATEGORIES_TREE, null);
            ProductEndpointResponse response = GsonUtils.getGson().fromJson(jsonTree, ProductEndpointResponse.class);
            // A missing cache and an unknown category both fall back to the unfiltered product
            // list instead of failing. Because of this, a stale or empty cache still opens a
            // screen.
            if (response != null) {
                Category category = CategoryTreeHelper.getCategory(response.getCategoryTree(), catId);
                if (category != null) {
                    TickeosIntentBuilder builder = new TickeosIntentBuilder();
                    if (standalone)
                        builder.rootAction(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
                    activity.startActivityForResult(builder.showProductCategory(category).create(activity), LIBRARY_REQUEST_CODE);
                    return LIBRARY_REQUEST_CODE;
                } else {
                    // The fallback goes through showProductListScreen, so only this path records
                    // an invocation event. A direct category hit does not.
                    return showProductListScreen(activity, standalone);
                }
            } else {
                return showProductListScreen(activity, standalone);
            }
        } else {
            throw new MissingLicenseException("ProductList");
        }
    }

    public static int showProductListScreen(Activity activity, boolean standalone) {
        // Logged in finally, so a missing product list license is recorded as an invocation too.
        // If MissingLicenseException is a RuntimeException, it is logged as RESULT_EXCEPTION
        // before being rethrown.
        InvocationEvent.Result rtnResult = InvocationEvent.Result.RESULT_FAIL;
        RuntimeException failure = null;
        try {
            TickeosLibraryInternal.init(activity);

            if (BackendManager.getActiveBackend().hasFeatureProductList()) {
                TickeosIntentBuilder builder = new TickeosIntentBuilder();
                if (standalone) {
                    builder.rootAction(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
                }
                activity.startActivityForResult(builder.showProductList().create(activity), LIBRARY_REQUEST_CODE);
                rtnResult = InvocationEvent.Result.RESULT_SUCCESS;
                return LIBRARY_REQUEST_CODE;
            } else {
                throw new MissingLicenseException("ProductList");
            }
        } catch (RuntimeException re) {
            rtnResult = InvocationEvent.Result.RESULT_EXCEPTION;
            failure = re;
            throw failure;
        } finally {
            JsonObject cArgs = InvocationGson.newActivityArgs(activity);
            cArgs.addProperty("standaloneScreen", standalone);
            TickeosLibraryInternal.insertInvocation(activity, new InvocationEvent(InvocationEvent.Kind.KIND_ACTIVITY, "showProductListScreen", cArgs, rtnResult, failure));
        }
    }

    public static int showTicketListScreen(Activity activity, boolean standalone) {
        // The standalone path starts a new activity with the ticket list as root action. The other
        // path hands a bundle to showScreen.
        if (standalone) {
            TickeosLibraryInternal.init(activity);
            activity.startActivityForResult(new TickeosIntentBuilder()
                            .rootAction(LibraryAction.SHOW_TICKET_LIST_SCREEN)
                            .create(activity),
                    LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        }
        TickeosLibraryInternal.init(activity);
        Bundle data = new Bundle();
        // LibraryAction is stored as a Serializable enum, so the receiving side matches it by
        // constant name.
        data.putSerializable(DATA_ACTION, LibraryAction.SHOW_TICKET_LIST_SCREEN);
        return TickeosLibraryInternal.showScreen(activity, data, true);
    }

    public static int showInfoScreen(Activity activity, boolean standalone) {
        // Builds the intent without calling init or checking a feature first, and always returns
        // LIBRARY_REQUEST_CODE.
        TickeosIntentBuilder tickeosIntentBuilder = new TickeosIntentBuilder();
        if (standalone) {
            tickeosIntentBuilder.rootAction(LibraryAction.SHOW_INFO_SCREEN);
        }
        activity.startActivityForResult(tickeosIntentBuilder
                .showInfo()
                .create(activity), LIBRARY_REQUEST_CODE);

        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Returns the key of the active backend.
     *
     * @param context the current Context.
     * @return TrafficTypeKey (unique backend identification).
     */
    public static String getSelectedBackend(Context context) {
        // Backends are initialised first so the active backend can be read even if init(Context)
        // has not been called yet.
        BackendManager.initBackends(context);
        return BackendManager.getActiveBackend().getKey();
    }

    /**
     * Returns whether the user has to select a backend, i.e. no backend was selected yet and
     * more than one backend is available.
     *
     * @param context the current Context.
     * @return true if a backend selection is required.
     */
    public static boolean isBackendSelectionRequired(Context context) {
        BackendManager.initBackends(context);
        // With only one backend this returns false even if none was chosen explicitly. It is true
        // only when no backend is selected and there is more than one to pick from.
        return !BackendManager.isActiveBackendSelected(context) && BackendManager.getBackendCount() > 1;

    }

    /**
     * Method to set the backend key.
     *
     * @param context    A context representing the application.
     * @param backendKey The key to get the backend with.
     */

    public static void setBackend(Context context, String backendKey) {
        TickeosLibraryInternal.setBackend(context, backendKey);
    }


    /**
     * Updates an existing Backend.
     *
     * @param backendKey       Unique identifier of the backend.
     * @param backendName      Name of the backend.
     * @param backendRdaUrlKey The URL of the backend.
     */
    public static void updateBackend(Context context, String backendKey, String backendName, String backendRdaUrlKey) {
        TickeosLibraryInternal.updateBackend(context, backendKey, backendName, backendRdaUrlKey);
    }

    /**
     * Sets or updates an external tracker for the given backend.
     *
     * @param context a context representing the application
     * @param key     the backend key
     * @param tracker an external tracker
     */
    public static void setExternalTrackerForBackend(Context context, String key, TickeosLibraryExternalTracker tracker) {
        // Rejects the tracker before anything is stored. A backend without tracking never keeps a
        // tracker.
        if (!BackendManager.getBackend(context, key).hasFeatureTracking()) {
            throw new MissingLicenseException("External Tracker");
        }

        TickeosLibraryInternal.setExternalTrackerForBackend(context, key, tracker);
    }

    /**
     * Overrides the intent used for the product list.
     *
     * @param context           The active applicationContext.
     * @param backendKey        The Backend Key
     * @param productlistIntent The intent for the product list.
     */
    public static void setProductListIntent(Context context, String backendKey, Intent
            productlistIntent) {
        // Only backends with a product list may override its intent. Otherwise the call throws and
        // nothing is stored.
        if (BackendManager.getBackend(context, backendKey).hasFeatureProductList()) {
            TickeosLibraryInternal.setProductListIntent(context, backendKey, productlistIntent);
        } else {
            throw new MissingLicenseException("Product List");
        }
    }

    /**
     * Overrides the intent used for the ticket list.
     *
     * @param context          The active applicationContext.
     * @param backendKey       The Backend Key
     * @param ticketlistIntent The intent for the ticket list.
     */
    public static void setTicketListIntent(Context context, String backendKey, Intent ticketlistIntent) {
        TickeosLibraryInternal.setTicketListIntent(context, backendKey, ticketlistIntent);
    }

    /**
     * Overrides the intent for location selection.
     *
     * @param context              The active ApplicationContext.
     * @param backendKey           The Backend Key
     * @param locationpickerIntent The intent for the location picker.
     */

    public static void setLocationPickerIntent(Context context, String backendKey, Intent
            locationpickerIntent) {
        // Requires the custom location picker feature. Otherwise the call throws and the intent is
        // not stored.
        if (BackendManager.getBackend(context, backendKey).hasFeatureCustomLocationPicker()) {
            TickeosLibraryInternal.setLocationPickerIntent(context, backendKey, locationpickerIntent);
        } else {
            throw new MissingLicenseException("Location Picker");
        }
    }

    /**
     * Sets the picked location as the OK result of the given activity.
     *
     * @param activity The location picker activity.
     * @param location The picked location.
     */
    public static void setLocationResult(Activity activity, TICKeosMobileShopLocation location) {
        Intent intent = new Intent();
        // The location is wrapped in TICKeosMobileShopLocationImpl so the extra always carries the
        // library's own type, whatever implementation the caller passed.
        intent.putExtra(EXTRA_LOCATION, new TICKeosMobileShopLocationImpl(location));
        // This only sets the result. The picker activity must still be finished for the result to
        // reach the activity that started it.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Shows the ticket list with the given tab pre-selected.
     *
     * @param activity The {@link Activity} for showing the ticket list.
     * @param tabId    The {@link TicketListTabId} of the tab that should be pre-selected.
     */
    public static int showTicketListScreen(Activity activity, TicketListTabId tabId) {
        TickeosLibraryInternal.init(activity);
        return TickeosLibraryInternal.showScreen(activity, new TickeosIntentBuilder().showTicketsTab(tabId).createData(), true);
    }

    /**
     * Requests the customer data.
     *
     * @param activity           A context representing the application.
     * @param purchasableRequest the callback to receive the result.
     */
    public static void requestCustomerData(Context activity, CustomerDataRequestCallback purchasableRequest) {
        TickeosLibraryInternal.requestCustomerData(activity, purchasableRequest);
    }

    /**
     * Requests an access token.
     *
     * @param context A context representing the application.
     * @hide
     */
    public static void requestAccessToken(Context context, String scope, TickeosLibraryAccessTokenCallback tickeosLibraryAccessTokenCallback) {
        TickeosLibraryInternal.requestAccessToken(context, scope, tickeosLibraryAccessTokenCallback);
    }

    public static Instant getLastManifestSyncInstant(Context context) {
        long lastSyncRealtime = ServiceUtils.getLastManifestSyncDate(context);
        // ServiceUtils' stored stamp is treated as a SystemClock.elapsedRealtime() value, which
        // counts from boot and not from the epoch. Adding its distance from "now" on that clock to
        // the wall clock turns it into an Instant. For example, with elapsedRealtime() at 500000
        // and a stored stamp of 200000, the sync lies 300000 ms back, so the result is the current
        // time minus five minutes. A wall-clock change between the sync and this call moves the
        // result along with it.
        return Instant.ofEpochMilli(System.currentTimeMillis() + lastSyncRealtime - SystemClock.elapsedRealtime());
    }

    /**
     * Returns the last ticket sync as a wall-clock Instant derived from the stored
     * elapsed-realtime stamp.
     */
    public static Instant getLastTicketSyncInstant(Context context) {
        long lastSyncRealtime = ServiceUtils.getLastTicketSyncDate(context);
        // Same conversion as for the manifest sync: the current wall-clock time plus (stored
        // elapsedRealtime stamp minus elapsedRealtime now). A stamp 60000 below the current
        // elapsedRealtime gives an Instant one minute before now.
        return Instant.ofEpochMilli(System.currentTimeMillis() + lastSyncRealtime - SystemClock.elapsedRealtime());
    }

    public static String getUsername(Context context) {
        MobileShopSession session = MainComponentLocator.getMainComponent(context).getSession();
        // TCONNECT sessions keep their user name separately. Every other auth type uses the plain
        // session user name.
        if (session.getAuthType() == MobileShopAuthType.TCONNECT) {
            return session.getTconnectUsername();
        }
        return session.getUsername();
    }

    /**
     * Show the season ticket management fragment.
     */
    public static int showSeasonTicketManagementScreen(Activity activity, boolean standalone) {
        if (BackendManager.getActiveBackend().hasFeatureSeasonTicketManagement()) {
            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (standalone)
                builder.rootAction(LibraryAction.SHOW_SEASON_TICKET_MANAGEMENT_SCREEN);
            activity.startActivityForResult(builder.showSeasonTicketManagementFragment().create(activity), LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        } else {
            throw new MissingLicenseException("SeasonTicketManagement");
        }
    }

    /**
     * Shows the dashboard for personal data of the user.
     *
     * @param activity   in which the dashboard should be shown
     * @param standalone show in new activity
     * @throws IllegalStateException if the user is not logged in
     */
    public static int showPersonalData(Activity activity, boolean standalone) {
        TickeosLibraryInternal.init(activity);

        // The license is checked before the login state. A backend without customer data reports
        // the missing license even when nobody is logged in.
        if (BackendManager.getActiveBackend().hasFeatureCustomerData()) {
            if (isUserLoggedIn(activity)) {
                TickeosIntentBuilder builder = new TickeosIntentBuilder();
                if (standalone)
                    builder.rootAction(LibraryAction.SHOW_PERSONAL_DATA_SCREEN);
                activity.startActivityForResult(builder.showPersonalData().create(activity), LIBRARY_REQUEST_CODE);
            } else {
                throw new IllegalStateException("User not Logged in");
            }
        } else {
            throw new MissingLicenseException("CustomerData");
        }

        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Shows the dashboard for changing the sign-in credentials of the user.
     *
     * @param activity   in which the dashboard should be shown
     * @param standalone show in new activity
     * @throws IllegalStateException if the user is not logged in
     */
    public static int showLoginData(Activity activity, boolean standalone) {
        TickeosLibraryInternal.init(activity);

        // Same order as showPersonalData: license first, then login state. Both failures throw
        // before any activity is started.
        if (BackendManager.getActiveBackend().hasFeatureChangeCredentials()) {
            if (isUserLoggedIn(activity)) {
                TickeosIntentBuilder builder = new TickeosIntentBuilder();
                if (standalone)
                    builder.rootAction(LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN);
                activity.startActivityForResult(builder.showChangeLoginCredentials()
                                .create(activity),
                        LIBRARY_REQUEST_CODE);
            } else {
                throw new IllegalStateException("User not Logged in");
            }
        } else {
            throw new MissingLicenseException("Change Credentials");
        }


        return LIBRARY_REQUEST_CODE;
    }

    public static int showLoginScreen(Activity activity, boolean standalone) {
        return TickeosLibraryInternal.showLoginScreen(activity, standalone);
    }


    /**
     * Shows the startup-dashboard of the application
     *
     * @param activity provides in which target the startup-dashboard should be shown.
     */
    public static int showDashboard(Activity activity) {
        TickeosLibraryInternal.init(activity);

        if (BackendManager.getActiveBackend().hasFeatureDashboard()) {
            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            // The dashboard is always opened as root action. It has no standalone flag, unlike the
            // other show methods.
            builder.rootAction(LibraryAction.SHOW_DASHBOARD);
            activity.startActivityForResult(builder.showDashboard().create(activity), LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        } else {
            throw new MissingLicenseException("Dashboard");
        }
    }

    /**
     * Returns whether a user is logged in or not.
     *
     * @param activity A context representing the application.
     * @return true = user is logged in, false = if not.
     */
    public static boolean isUserLoggedIn(Context activity) {
        return TickeosLibraryInternal.isUserLoggedIn(activity);
    }

    /**
     * Downloads the ticket templates for the given ticket ids.
     *
     * @param context
     * @param ticketIdList
     * @return if all downloads have been successful.
     */
    public static boolean downloadTicketTemplates(Context
                                                          context, ArrayList<String> ticketIdList) {
        return TickeosLibraryInternal.downloadTicketTemplates(context, ticketIdList);
    }

    /**
     * Downloads all ticket templates.
     *
     * @param context
     * @return boolean if all downloads have been successful.
     */
    public static boolean downloadTicketTemplates(Context context) {
        return TickeosLibraryInternal.downloadTicketTemplates(context);
    }

    /**
     * Reads an item from the customer storage.
     *
     * @param context
     * @param storageName
     * @param storageKey
     * @param storageSyncRequestListener
     */
    public static void getFromCustomerStorage(Context context, String storageName, String
            storageKey, GetStorageCallback<StorageItem> storageSyncRequestListener) {
        TickeosLibraryInternal.getFromCustomerStorage(context, storageName, storageKey, storageSyncRequestListener);
    }

    /**
     * Reads a storage from the customer storage.
     *
     * @param context
     * @param storageName
     * @param storageRequestListener
     */
    public static void getFromCustomerStorage(Context context, String storageName,
                                              GetStorageCallback<Storage> storageRequestListener) {
        TickeosLibraryInternal.getFromCustomerStorage(context, storageName, storageRequestListener);
    }

    /**
     * Saves data into customer storage.
     *
     * @param context
     * @param storageName
     * @param storageSaveListener
     */
    public static void saveIntoCustomerStorage(Context context, String storageName,
                                               Map<String, String> dataMap, SaveStorageCallback<List<StorageItem>> storageSaveListener) {
        TickeosLibraryInternal.saveIntoCustomerStorage(context, storageName, dataMap, storageSaveListener);
    }

    /**
     * Saves data into customer storage.
     *
     * @param context
     * @param storageName
     * @param storageKey
     * @param storageSaveListener
     */
    public static void saveIntoCustomerStorage(Context context, String storageName, String
            storageKey, String value, SaveStorageCallback<StorageItem> storageSaveListener) {
        TickeosLibraryInternal.saveIntoCustomerStorage(context, storageName, storageKey, value, storageSaveListener);
    }

    /**
     * Deletes data from customer storage.
     *
     * @param context
     * @param storageName
     * @param storageDeleteListener
     */
    public static void deleteFromCustomerStorage(Context context, String storageName, String storageKey,
                                                 DeleteStorageCallback storageDeleteListener) {
        TickeosLibraryInternal.deleteFromCustomerStorage(context, storageName, storageKey, storageDeleteListener);
    }

    /**
     * Adds a listener for ticket sync events.
     *
     * @param listener
     * @return if a listener was successfully added to the list.
     */

    public static boolean addTicketSyncEventListener(TickeosLibraryTicketSyncEventListener2
                                                             listener) {
        return TickeosLibraryInternal.addTicketSyncEventListener(listener);
    }

    /**
     * Adds a listener for product sync events.
     *
     * @param listener
     * @return if a listener was successfully added to the list.
     */
    public static boolean addProductSyncEventListener(TickeosLibraryProductSyncEventListener
                                                              listener) {
        return TickeosLibraryInternal.addProductSyncEventListener(listener);
    }

    /**
     * Adds a listener for login events.
     *
     * @param listener
     * @return if a listener was successfully added to the list.
     */
    public static boolean addLoginEventListener(TickeosLibraryLoginEventListener listener) {
        return TickeosLibraryInternal.addLoginEventListener(listener);
    }

    /**
     * Adds a listener for purchase events.
     *
     * @param listener
     * @return if a listener was successfully added to the list.
     */
    public static boolean addPurchaseEventListener(TickeosLibraryPurchaseEventListener listener) {
        return TickeosLibraryInternal.addPurchaseEventListener(listener);
    }

    /**
     * Adds a listener for ticket download events.
     *
     * @param listener
     * @return if a listener was successfully added to the list.
     */
    public static boolean addTicketDownloadEventListener(TickeosLibraryTicketDownloadEventListener
                                                                 listener) {
        return TickeosLibraryInternal.addTicketDownloadEventListener(listener);
    }

    /**
     * Adds a listener to react on CustomerStorage sync events.
     *
     * @param listener
     * @return if a listener was successfully added to the list.
     */
    public static boolean addCustomerStorageSyncEventListener(TickeosLibraryCustomerStorageSyncEventListener
                                                                      listener) {
        return TickeosLibraryInternal.addCustomerStorageSyncEventListener(listener);
    }

    /**
     * Removes a listener for ticket sync events.
     *
     * @param listener the listener to be removed from the list.
     * @return if a listener was successfully removed from the list.
     */
    public static boolean removeTicketSyncEventListener(TickeosLibraryTicketSyncEventListener2
                                                                listener) {
        return TickeosLibraryInternal.removeTicketSyncEventListener(listener);
    }

    /**
     * Removes a listener for product sync events.
     *
     * @param listener the listener to be removed from the list.
     * @return if a listener was successfully removed from the list.
     */
    public static boolean removeProductSyncEventListener(TickeosLibraryProductSyncEventListener
                                                                 listener) {
        return TickeosLibraryInternal.removeProductSyncEventListener(listener);
    }

    /**
     * Removes a listener for login events.
     *
     * @param listener the listener to be removed from the list.
     * @return if a listener was successfully removed from the list.
     */
    public static boolean removeLoginEventListener(TickeosLibraryLoginEventListener listener) {
        return TickeosLibraryInternal.removeLoginEventListener(listener);
    }

    public static boolean removePurchaseEventListener(TickeosLibraryPurchaseEventListener listener) {
        return TickeosLibraryInternal.removePurchaseEventListener(listener);
    }

    /**
     * Removes a listener for ticket download events.
     *
     * @param listener the listener to be removed from the list.
     * @return if a listener was successfully removed from the list.
     */
    public static boolean removeTicketDownloadEventListener(TickeosLibraryTicketDownloadEventListener
                                                                    listener) {
        return TickeosLibraryInternal.removeTicketDownloadEventListener(listener);
    }

    /**
     * Removes a listener for CustomerStorage events.
     *
     * @param listener the listener to be removed from the list.
     * @return if a listener was successfully removed from the list.
     */
    public static boolean removeCustomerStorageSyncEventListener(TickeosLibraryCustomerStorageSyncEventListener
                                                                         listener) {
        return TickeosLibraryInternal.removeCustomerStorageSyncEventListener(listener);
    }


    /**
     * Shows a ticket.
     *
     * @param purchaseId The purchase id of the ticket that should be shown.
     * @param context    A reference to the context.
     */
    public static void showTicket(Context context, String purchaseId) throws TicketNotFoundException {
        // The lookup result arrives in a callback, so the ticket screen opens later, not before
        // showTicket returns. A null meta is passed on and handled as a missing ticket.
        new TicketMetaRepositoryWrapperImpl(context).getTicketByPurchaseId(purchaseId, meta -> {
            showTicketOrReportMissing(purchaseId, context, meta);
        });
    }

    /**
     * Loads all tickets.
     *
     * @param context  A reference to the context.
     * @param callback The callback receiving the tickets.
     */
    public static void getTickets(Context context, GetTicketsCallback callback) {
        // Tickets are delivered asynchronously through the callback's onTicketsLoaded.
        new TicketMetaRepositoryWrapperImpl(context).getAll(callback::onTicketsLoaded);
    }

    /**
     * Removes an added product callback. see {@link ExternalProductReceiver}
     *
     * @param externalProductReceiver listener product callback.
     * @return if a product receiver was successfully removed from the list.
     */
    public static boolean removeExternalProductReceiver(ExternalProductReceiver
                                                                externalProductReceiver) {
        return TickeosLibraryInternal.removeExternalProductReceiver(externalProductReceiver);
    }

    /**
     * Adds an external product callback for product selection. see {@link ExternalProductReceiver}
     *
     * @param externalProductReceiver listener for product callbacks.
     * @return if a product receiver was successfully added to the list.
     */
    public static boolean addExternalProductReceiver(ExternalProductReceiver
                                                             externalProductReceiver) {
        return TickeosLibraryInternal.addExternalProductReceiver(externalProductReceiver);
    }

    /**
     * Loads the valid purchases with their product data.
     *
     * @param context  A context representing the application.
     * @param listener A listener to receive results.
     */
    public static void getValidPurchasesWithProductData(Context context, GetValidPurchasesWithDataCallback<TICKeosMobileShopProductData> listener) {
        // The license check runs synchronously and throws right away. Only the purchase lookup
        // itself is asynchronous and reports through the listener.
        if (BackendManager.getActiveBackend().hasFeatureProductDataReverseSearch()) {
            TickeosLibraryInternal.getValidPurchasesWithProductDataAsync(context, listener);
        } else {
            throw new MissingLicenseException("Product Data Reverse Search");
        }

    }

    /**
     * Loads the valid purchases with their purchase and product data.
     *
     * @param context  A context representing the application.
     * @param listener A listener to receive results.
     */
    public static void getValidPurchasesWithPurchaseProductData(Context context, GetValidPurchasesWithDataCallback<TICKeosMobileShopPurchaseWithProductData> listener) {
        // Same gate as the product data variant. Both hand the listener to the same asynchronous
        // internal lookup.
        if (BackendManager.getActiveBackend().hasFeatureProductDataReverseSearch()) {
            TickeosLibraryInternal.getValidPurchasesWithProductDataAsync(context, listener);
        } else {
            throw new MissingLicenseException("Product Data Reverse Search");
        }
    }

    /**
     * Loads the valid purchases with their simple product data.
     *
     * @param context  A context representing the application.
     * @param listener A listener to receive results.
     */
    public static void getValidPurchasesWithSimpleProductData(Context context, GetValidPurchasesWithSimpleDataCallback<TICKeosMobileShopSimpleProductData> listener) {
        // Uses the same reverse search license as the other two purchase lookups.
        if (BackendManager.getActiveBackend().hasFeatureProductDataReverseSearch()) {
            TickeosLibraryInternal.getValidPurchasesWithSimpleProductDataAsync(context, listener);
        } else {
            throw new MissingLicenseException("Product Data Reverse Search");
        }

    }

    /**
     * Shows the product screen of the given product data.
     *
     * @param activity          The activity in which the product screen should be shown.
     * @param productData       The product data object containing all required informations.
     * @param openSingleProduct If true the product screen is shown as standalone screen.
     */
    public static int showProduct(Activity activity, TICKeosMobileShopSimpleProductData productData, boolean openSingleProduct) {
        InvocationEvent.Result rtnResult = InvocationEvent.Result.RESULT_FAIL;
        RuntimeException failure = null;
        // Stays null when init or the TickeosLibrarySimpleProduct constructor throws. In that case
        // the log holds only the raw product data, not the converted product.
        TickeosLibrarySimpleProduct libProd = null;
        try {
            TickeosLibraryInternal.init(activity);
            libProd = new TickeosLibrarySimpleProduct(productData);
            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (openSingleProduct)
                builder.rootAction(LibraryAction.SHOW_PRODUCT_SCREEN);
            activity.startActivityForResult(builder.showProduct(libProd).create(activity), LIBRARY_REQUEST_CODE);
            // The success result is set only after startActivityForResult has returned. A throw
            // from it is logged as RESULT_EXCEPTION and then rethrown.
            rtnResult = InvocationEvent.Result.RESULT_SUCCESS;
            return LIBRARY_REQUEST_CODE;
        } catch (RuntimeException re) {
            rtnResult = InvocationEvent.Result.RESULT_EXCEPTION;
            failure = re;
            throw failure;
        } finally {

            JsonObject cArgs = InvocationGson.newActivityArgs(activity);
            if (libProd != null) {
                cArgs.add("libProd", InvocationGson.getGson().toJsonTree(libProd, TickeosLibrarySimpleProduct.class));
            }
            cArgs.add("simpleProductData", InvocationGson.newObjectInfo(productData));
            cArgs.add("standaloneScreen", new JsonPrimitive(openSingleProduct));
            TickeosLibraryInternal.insertInvocation(activity, new ProductInvocationEvent(InvocationEvent.Kind.KIND_ACTIVITY, "showProduct", cArgs, rtnResult, failure));
        }
    }

    /**
     * Shows the product screen of the given relation data.
     *
     * @param activity          The activity in which the product screen should be shown.
     * @param relationData      The relation data object containing all required informations.
     * @param openSingleProduct If true the product screen is shown as standalone screen.
     */
    public static int showProduct(Activity activity, TICKeosMobileShopRelationData relationData, boolean openSingleProduct) {
        InvocationEvent.Result rtnResult = InvocationEvent.Result.RESULT_FAIL;
        RuntimeException failure = null;
        // Kept outside the try so the finally block can log the identifier. It stays null, and is
        // left out of the log, if anything throws before it is built.
        ExternalProductIdentifier externalProductIdentifier = null;
        try {
            TickeosLibraryInternal.init(activity);



            // Read once so the fallback replaces only this local value and does not change
            // relationData.
            String tmsService = relationData.getTMSService();
            // A null or empty TMS service is replaced by the active backend's fallback service.
            // The reference and path are passed on as given, and per the constant's description
            // the path is optional.
            if (tmsService == null || TextUtils.isEmpty(tmsService)) {
                tmsService = BackendManager.getActiveBackend().getExternalProductServiceFallback();
            }
            externalProductIdentifier = new ExternalProductIdentifier(
                    relationData.getTMSReference(),
                    relationData.getTMSPath(),
                    tmsService);


            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (openSingleProduct)
                builder.rootAction(LibraryAction.SHOW_PRODUCT_SCREEN);
            // The product screen is opened through the external identifier, not through a
            // converted product object.
            activity.startActivityForResult(builder.showProduct(externalProductIdentifier).create(activity), LIBRARY_REQUEST_CODE);
            rtnResult = InvocationEvent.Result.RESULT_SUCCESS;
            return LIBRARY_REQUEST_CODE;
        } catch (RuntimeException re) {
            rtnResult = InvocationEvent.Result.RESULT_EXCEPTION;
            failure = re;
            throw failure;
        } finally {

            JsonObject cArgs = InvocationGson.newActivityArgs(activity);
            if (externalProductIdentifier != null) {
                cArgs.add("prodIdent", InvocationGson.getGson().toJsonTree(externalProductIdentifier, ExternalProductIdentifier.class));
            }
            cArgs.add("relationData", InvocationGson.newObjectInfo(relationData));
            cArgs.add("standaloneScreen", new JsonPrimitive(openSingleProduct));
            TickeosLibraryInternal.insertInvocation(activity, new ProductInvocationEvent(InvocationEvent.Kind.KIND_ACTIVITY, "showProduct", cArgs, rtnResult, failure));
        }
    }

    /**
     * Adds the XiXo check in state listener.
     *
     * @param xiXoCheckInStateListener The state listener to add.
     */
    public static void addXiXoCheckInStateListener(XiXoCheckInStateListener
                                                           xiXoCheckInStateListener) {
        TickeosLibraryInternal.addXiXoCheckInStateListener(xiXoCheckInStateListener);
    }

    /**
     * Removes the XiXo check in state listener.
     *
     * @param xiXoCheckInStateListener The state listener to remove.
     */
    public static void removeXiXoCheckInStateListener(XiXoCheckInStateListener
                                                              xiXoCheckInStateListener) {
        TickeosLibraryInternal.removeXiXoCheckInStateListener(xiXoCheckInStateListener);
    }

    /**
     * Shows the X!XO dashboard.
     *
     * @param context A context representing the application.
     */
    public static void showXiXoDashboard(Context context) {
        TickeosLibraryInternal.showXiXoDashboard(context);
    }

    /**
     * Returns the current XiXo check in state of the user.
     *
     * @param consumer The consumer to post back the check in state.
     */
    public static void isXiXoUserCheckedIn(Consumer<Boolean> consumer) {
        TickeosLibraryInternal.isXiXoUserCheckedIn(consumer);
    }

    // Util ---------------------------------------------------------------------------------------

    /**
     * Creates an intent to show the XiXo Dashboard.
     *
     * @param context A context representing the application.
     * @return the intent that will open the XiXo dashboard.
     */
    public static Intent createXiXoDashboardIntent(Context context) {
        return TickeosLibraryInternal.createXiXoDashboardIntent(context);
    }

    /**
     * Get Product Categories
     *
     * @param context
     * @return a Map with all product categories
     */
    public static Map<TICKeosCategoryIdentifier, String> getProductCategories(Context context) {
        // init runs before the cache is read so the shared preferences and backends are ready.
        TickeosLibraryInternal.init(context);
        HashMap<TICKeosCategoryIdentifier, String> categoryMap = new HashMap<>();
        String jsonTree = SharedPrefs.readString(context, MobileShopPrefKey.CATEGORIES_TREE, null);
        ProductEndpointResponse response = GsonUtils.getGson().fromJson(jsonTree, ProductEndpointResponse.class);

        // Without a cached category tree (nothing synced yet, or nothing readable), the result is
        // an empty map, never null. Callers cannot tell "no tree" apart from "tree without
        // categories".
        if (response != null) {
            for (Category category : CategoryTreeHelper.getAllCategories(response.getCategoryTree())) {
                // TICKeosCategoryIdentifierImpl takes type first and id second, the reverse of the
                // CategoryIdentifier constructor used in showProductListScreenByCategoryId.
                // Swapping them would silently produce keys that never match. If two categories
                // produce equal keys, the name put last wins.
                categoryMap.put(new TICKeosCategoryIdentifierImpl(category.getIdentifier().getType(), category.getIdentifier().getId()), category.getName());
            }
            return categoryMap;
        } else {
            return categoryMap;
        }
    }

    /**
     * These constants travel inside Bundles and intents as serialized enums, which are matched by
     * name. Renaming or removing a constant breaks any intent or saved state that still carries
     * the old name.
     */
    public enum LibraryAction {
        SHOW_DASHBOARD,
        SHOW_PRODUCT_SCREEN,
        SHOW_INFO_SCREEN,
        SHOW_PERSONAL_DATA_SCREEN,
        SHOW_PAYMENT_METHODS_SCREEN,
        SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN,
        SHOW_LOGIN_SCREEN,
        SHOW_TCONNECTBROWSER_SCREEN,
        SHOW_PRODCUT_LIST_SCREEN,
        SHOW_TICKET_LIST_SCREEN,
        SHOW_REQUEST_RECEIPT,
        SHOW_SEASON_TICKET_MANAGEMENT_SCREEN,

        /**
         * ENTER_TAB is the only constant that does not start with SHOW.
         */
        ENTER_TAB

    }

    /**
     * Get time zone.
     *
     * @param context A context representing the application.
     * @return the current Application TimeZone.
     */
    public static TimeZone getTimezone(Context context) {
        TickeosLibraryInternal.init(context);
        // init runs first so the active backend is loaded before its time zone is read.
        return BackendManager.getActiveBackend().getTimeZone();
    }

}

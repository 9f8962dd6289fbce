/*
 * Holds the settings of one backend and turns them into service URLs, webview URLs, a user agent
 * string and feature answers. Each service URL is the protocol, the effective host (a non-empty
 * override set by setHost wins over backendHost), the optional port, the effective route (a
 * non-empty override set by setRoute wins) and a relative path. Static files are addressed under
 * the static route by a SHA-1 of client name, API version and path. Most webview URLs use only
 * scheme, host and path, and two of them add a Base64 authorization parameter read from the
 * current session. Feature checks are lookups of fixed strings in the licenses list, which no
 * setter here assigns.
 */
package de.rendavia.mticket.backend.structure;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import de.rendavia.mticket.TickeosLibraryProduct;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.helper.DeviceId;
import de.rendavia.mticket.helper.Helper;
import de.rendavia.mticket.model.login.LoginResponse;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.motics.MoticsAccessor;
import de.rendavia.mticket.secureticketing.SecureTicketingAccessor;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

import haf.UserAgentConfiguration;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import de.rendavia.mticket.FeatureChecker;

/**
 * Entity which represents a Backend
 */
public class Backend {

    private static final String TAG = "Backend";
    /**
     * Scheme for every URL built here; no setter in this class changes it.
     */
    private String webservice_protocol = "https";
    /**
     * The webservice_path_* values are relative to the effective route, so "manifest" with the
     * default route gives the file part "/index.php/mobileService/manifest".
     */
    private final String webservice_path_manifest = "manifest";
    private final String webservice_path_product = "product";
    /**
     * The query string is part of the path value, so it is appended to the route as is and the
     * resulting URL carries the query storable=true.
     */
    private final String webservice_path_product_storable = "product?storable=true";
    private final String webservice_path_messages = "messages";
    private final String webservice_path_login = "login";
    private final String webservice_path_logout = "logout";
    private final String webservice_path_claimTicket = "claimTicket";
    private final String webservice_path_external_entitlement = "customer/external_entitlement/link";
    private final String webservice_path_contingent = "contingent";
    private final String webservice_external_entitlement_fields = "customer/external_entitlement/fields";
    /**
     * Query parameter name under which addAuthorizationParameter puts the encoded session
     * authorizations for the webview URLs.
     */
    private final String webservice_key_authorization = "authorization";
    private final String webservice_path_customer_storages = "customer/storages";
    private final String webservice_path_customer_data = "customer/current";
    private String androidOnly;
    private String iosOnly;
    private String vuIdentifier;
    private String vuFullName;
    private String identifier;
    private String displayName;
    private String backendType;
    private String timezone;
    private String productVoucherUrl;
    private String clientName;
    private String mobileServiceAPIVersion;
    private String applicationKey;
    private String optionExtraWebviewRegistrationUrl;
    private String optionExtraWebviewRegistrationDoneUrl;
    private String optionExtraWebviewForgotPasswordUrl;
    private String optionExtraWebviewForgotPasswordDoneUrl;
    /**
     * Default key name returned by getWebviewRegistrationKeyUsername when no other value has been
     * assigned.
     */
    private String optionExtraWebviewRegistrationKeyUsername = "username";
    private String serviceOptionsFilename;
    private String infoOptionsFilename;
    private String ticketUserFilename = "eos_ms_tickeos_ticketuser_fields";
    /**
     * Returned unchanged by getDelayForPurchaseRetry; the unit is decided by the callers.
     */
    private long delayForPurchaseRetry = 10000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, the number of milliseconds in one day, returned by
     * getCartProductDeleteOffset.
     */
    private long cartDeleteOffset = 24 * 60 * 60 * 1000;
    private String optionExtraWebViewExternalPreconfigurationPath;
    private String optionExtraTrackerEventPrefix = "TICKeosMobileShop.";
    //SecureTicketing Options
    private int moticsID;
    private String eosConnectClientId;
    private String xixoTenant;
    private String xixoEnvironment;
    /**
     * License names checked by every hasFeature* method and by shouldReportCrash. If the list is
     * null, all of those calls throw NullPointerException.
     */
    private List<String> licenses;
    private String backendHost;
    /**
     * Set only by setHost. When non-null and non-empty it replaces backendHost in getHost; an
     * empty string falls back to backendHost.
     */
    private String overriddenHost = null;
    /**
     * Default route used by getUrl when no non-empty override is set; it begins and ends with a
     * slash so a relative path can be appended directly.
     */
    private String backendRoute = "/index.php/mobileService/";
    /**
     * Set only by setRoute. A non-empty value replaces backendRoute in getRoute.
     */
    private String overriddenRoute = null;
    /**
     * Prefix for static file URLs. It is never overridden, so setRoute does not affect
     * getStaticUrl.
     */
    private String backendStaticRoute = "/uploads/mobile/";
    private boolean backendIsDefault;
    /**
     * Stored as text. setPosition writes it with Integer.toString and getPosition parses it back,
     * so 3 round-trips as "3" and then 3.
     */
    private String backendPosition;
    private String optionExtraMatomoUrl;
    private String optionExtraMatomoSiteId;
    private String optionExtraMatomoDispatchInterval;
    private String optionExtraMatomoEventPrefix;
    private String bottomNavigationLayoutFile;
    private String statusBarFile = "eos_ms_tickeos_status_bar_bg";
    private String appTheme;
    private String optionExternalProductServiceFallback = "talnolor";
    private String optionExtraWebViewLoginSuccessPath;
    private String optionExtraWebViewProductListPath;
    private String optionExtraWebViewPurchaseCancelPath;
    private String optionExtraWebViewPurchaseSuccessPath;
    /**
     * Null means no explicit port, and the URL then uses the protocol's default port.
     */
    private Port mPort = null;

    /**
     * Hashes "clientName|apiVersion|path", for example "App|2019.05|manifest". If either value is
     * unset, string concatenation puts "null" into the input, so both should be set before static
     * URLs are requested.
     */
    private String getFilenameAsSHA1(final String path) {
        return HashAlgorithms.getSha1(getClientName()
                + "|" + getMobileServiceAPIVersion()
                + "|" + path);
    }

    /**
     * Builds host + static route + productCode + "/" + hash, for example "/uploads/mobile/P1/<sha1
     * of App|2019.05|product>". It returns null after logging if the URL cannot be built.
     */
    private URL getStaticUrl(final String path, final String productCode) {
        URL url = null;

        try {
            final String filenameAsSHA1 = getFilenameAsSHA1(path);
            // The explicit port is included only when one was set; otherwise the three-argument
            // constructor leaves the port at the protocol default.
            if (mPort != null) {
                url = new URL(webservice_protocol, getHost(), mPort.get(),
                        getStaticRoute() + productCode + "/" + filenameAsSHA1);
            } else {
                url = new URL(webservice_protocol, getHost(), getStaticRoute() + productCode + "/" + filenameAsSHA1);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "getStaticUrl() failed for path \"" + path + "\": " + e.getMessage());
        }

        return url;
    }

    /**
     * Joins the effective route and the relative path: with the default route and path "sync" the
     * file part is "/index.php/mobileService/sync". It returns null after logging on
     * MalformedURLException, so every URL getter below can return null.
     */
    private URL getUrl(final String path) {
        URL url = null;

        try {
            if (getPort() != null) {
                url = new URL(webservice_protocol, getHost(), getPort().get(), getRoute() + path);
            } else {
                url = new URL(webservice_protocol, getHost(), getRoute() + path);
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, "getUrl() failed for path \"" + path + "\": " + e.getMessage());
        }
        return url;
    }

    /**
     * Adds the parameter only when the session is authenticated and its auth type is
     * AUTHORIZATION; in every other case the builder is left unchanged.
     */
    public void addAuthorizationParameter(final Context context,
                                          final Uri.Builder builder,
                                          final String parameter_name) {
        final MobileShopSession session = MainComponentLocator.getMainComponent(context).getSession();

        if (session.isAuthenticated() && session.getAuthType() == MobileShopAuthType.AUTHORIZATION) {
            // Wraps only the authorizations in an otherwise empty LoginResponse so that the JSON
            // carries the same shape as a login reply.
            final LoginResponse auth = new LoginResponse();

            auth.setAuthorizations(session.getAuthorization());
            final String authAsJson = GsonUtils.getGson().toJson(auth);
            LogCat.v(TAG, "addAuthorizationParameter");
            // The JSON is encoded as UTF-8 bytes and then as Base64 with NO_WRAP, so the value
            // contains no line breaks before Uri.Builder escapes it into the query.
            builder.appendQueryParameter(parameter_name,
                    Base64.encodeToString(authAsJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
    }

    public String getAPIKey() {
        return applicationKey;
    }

    public String getAppLanguage(Context context) {
        // Falls back to "en" when no customer language has been stored in the shared preferences.
        return SharedPrefs.readString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, "en");
    }

    @Deprecated
    public String getAppName() {
        return getClientName();
    }

    public String getAppVersion(Context context) {
        return Helper.getMobileShopVersionName(context);
    }

    public String getBottomNavigationLayoutFile() {
        return bottomNavigationLayoutFile;
    }

    public URL getBuyUrl() {
        return getUrl("buy");
    }

    public URL getCartPriceUrl() {
        return getUrl("cartPrice");
    }

    public long getCartProductDeleteOffset() {
        return cartDeleteOffset;
    }

    public URL getClaimUrl() {
        return getUrl("claimTicket");
    }

    public String getClientName() {
        return clientName;
    }

    public URL getContingentUrl() {
        return getUrl("contingent");
    }

    public URL getCustomerCreditUrl() {
        return getUrl("customer/credit");
    }

    public URL getCustomerDataUrl() {
        return getUrl(webservice_path_customer_data);
    }

    public URL getCustomerLoginCredentialsSaveUrl() {
        return getUrl("customer/login/credentials/save");
    }

    public URL getCustomerLoginCretentialsFieldsUrl() {
        return getUrl("customer/login/credentials/fields");
    }

    /**
     * A null or empty storageId addresses the storages collection itself; otherwise the id is
     * added as one more path segment, for example "customer/storages/42".
     */
    public URL getCustomerStorageUrl(final String storageId) {
        if (storageId != null && !"".equals(storageId)) {
            return getUrl(webservice_path_customer_storages + "/" + storageId);
        }

        return getUrl(webservice_path_customer_storages);
    }

    public long getDelayForPurchaseRetry() {
        return delayForPurchaseRetry;
    }

    public String getDevice() {
        // Combines three Build fields, for example maker "M", device "d" and model "X" give "M d -
        // 'X'".
        return Build.MANUFACTURER + " " + Build.DEVICE + " - '" + Build.MODEL + "'";
    }

    public String getDeviceIdentifier(final Context context) {
        return DeviceId.getHashedDeviceId(context);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEosConnectClientId() {
        return eosConnectClientId;
    }

    public URL getExternalEntitlementFieldsUrl() {
        return getUrl(webservice_external_entitlement_fields);
    }

    public URL getExternalEntitlementUrl() {
        return getUrl(webservice_path_external_entitlement);
    }

    public String getExternalProductServiceFallback() {
        return optionExternalProductServiceFallback;
    }

    public String getHost() {
        // The override wins only when it is non-empty, so passing "" to setHost restores
        // backendHost.
        if (overriddenHost != null && !TextUtils.isEmpty(overriddenHost)) {
            return overriddenHost;
        }

        return backendHost;
    }

    public String getInfoOptionsFilename() {
        return infoOptionsFilename;
    }

    public String getKey() {
        return identifier;
    }

    public List<String> getLicensesArray() {
        return licenses;
    }

    public URL getManifestUrl() {
        return getUrl(webservice_path_manifest);
    }

    public long getMatomoDispatchInterval() {
        // Parses the stored text on every call; a null or non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(optionExtraMatomoDispatchInterval);
    }

    public String getMatomoEventPrefix() {
        return optionExtraMatomoEventPrefix;
    }

    public int getMatomoSiteId() {
        // Same parsing as the dispatch interval: a null or non-numeric site id throws
        // NumberFormatException.
        return Integer.parseInt(optionExtraMatomoSiteId);
    }

    public String getMatomoUrl() {
        return optionExtraMatomoUrl;
    }

    public String getMobileServiceAPIVersion() {
        return this.mobileServiceAPIVersion;
    }

    public int getMoticsID() {
        return moticsID;
    }

    public String getOS() {
        return "Android";
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE + ", SDK: " + Build.VERSION.SDK_INT;
    }

    public Port getPort() {
        return this.mPort;
    }

    /**
     * Parses the text written by setPosition or otherwise assigned; if the position is null, this
     * throws NumberFormatException.
     */
    public int getPosition() { return Integer.parseInt(backendPosition); }

    public URL getProductExternalUrl() {
        return getUrl("product/external");
    }

    public URL getProductStorableUrl() {
        return getUrl(webservice_path_product_storable);
    }

    public URL getProductUrl() {
        return getUrl(webservice_path_product);
    }

    public String getProductVoucherUrl() {
        return productVoucherUrl;
    }

    public String getProtocol() {
        return webservice_protocol;
    }

    /**
     * Unlike getUrl, this ignores both the route override and the port: it always uses the
     * protocol, the effective host and a fixed absolute path.
     */
    public URL getReEntryFallbackUrl() {
        URL url = null;

        try {
            url = new URL(webservice_protocol, getHost(), "/index.php/mobile/webViews/appReEntryFallback");
        } catch (MalformedURLException e) {
            Log.e(TAG, "new URL failed for path \"/index.php/mobile/webViews/appReEntryFallback\": " + e.getMessage());
        }

        return url;
    }

    public String getRoute() {
        if (overriddenRoute != null && !TextUtils.isEmpty(overriddenRoute)) {
            return overriddenRoute;
        }

        return backendRoute;
    }

    public String getServiceOptionsFilename() {
        return serviceOptionsFilename;
    }

    public URL getStaticManifestUrl(final String productCode) {
        return getStaticUrl(webservice_path_manifest, productCode);
    }

    public URL getStaticProductUrl(final String productCode) {
        return getStaticUrl(webservice_path_product, productCode);
    }

    public String getStaticRoute() {
        return backendStaticRoute;
    }

    public String getStatusBarFile() {
        return statusBarFile;
    }

    public String getTheme() {
        return appTheme;
    }

    /**
     * The GD check runs first, so when both secure ticketing licenses are present the GD accessor
     * is returned. When neither is present the result is null, which hasTicketSecurityProvider
     * reports in advance.
     */
    public TicketSecurityProvider getTicketSecurityProvider(final Context context) {
        if (hasFeatureSecureTicketingGd()) {
            return SecureTicketingAccessor.getInstance(context);
        } else if (hasFeatureSecureTicketingMotics()) {
            return MoticsAccessor.getInstance(context);
        }
        return null;
    }

    public URL getTicketSync2Url() {
        return getUrl("sync2");
    }

    public URL getTicketSyncUrl() {
        return getUrl("sync");
    }

    public URL getTicketUrl() {
        return getUrl("ticket");
    }

    public String getTicketUserFilename() {
        return ticketUserFilename;
    }

    public TimeZone getTimeZone() {
        // A null or empty value falls back to Europe/Berlin. An unknown ID is passed to
        // TimeZone.getTimeZone, which returns GMT for IDs it does not recognise.
        if (timezone == null || TextUtils.isEmpty(timezone)) {
            return TimeZone.getTimeZone("Europe/Berlin");
        } else {
            return TimeZone.getTimeZone(timezone);
        }
    }

    public String getTrackerEventPrefix() {
        return optionExtraTrackerEventPrefix;
    }

    public String getType() {
        return backendType;
    }

    public String getUserAgent(final Context context) {
        // Format is client/appVersion/apiVersion/key (device; OS; OS version), for example
        // "App/1.2/2019.05/k1 (M d - 'X'; Android; 11, SDK: 30)".
        return getClientName() + "/" + getAppVersion(context) + "/" + getMobileServiceAPIVersion() + "/" + getKey() + " (" + getDevice() + "; " + getOS() + "; " + getOSVersion() + ")";
    }

    public UserAgentConfiguration getUserAgentConfiguration(final Context context) {
        // Passes the same seven values as getUserAgent, in the same order, so both describe the
        // client identically.
        return new UserAgentConfiguration(
                getClientName(),
                getAppVersion(context),
                getMobileServiceAPIVersion(),
                getKey(),
                getDevice(),
                getOS(),
                getOSVersion()
        );
    }

    public String getVuIdentifier() {
        return vuIdentifier;
    }

    public String getVuName() {
        return vuFullName;
    }

    /**
     * Uses scheme, host and the configured path, with no port and no route. Each product value is
     * added only when present, and the authorization parameter always comes last.
     */
    public String getWebViewExternalPreconfigurationUrl(final Context context, final TickeosLibraryProduct product) {
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme(getProtocol()).authority(getHost()).path(optionExtraWebViewExternalPreconfigurationPath);

        if (product.getProductIdentifier() != null)
            builder.appendQueryParameter("productIdentifier", product.getProductIdentifier());

        if (product.getValidityBegin() > 0)
            builder.appendQueryParameter("validityBegin", Long.toString(product.getValidityBegin() / 1000));

        if (product.getStartLocation() != null)
            builder.appendQueryParameter("startLocation", product.getStartLocation().getId());

        // Only the first tariff zone identifier is sent as viaZone; any further zones are dropped.
        if (product.getTariffZoneIdentifiers() != null && product.getTariffZoneIdentifiers().size() >= 1)
            builder.appendQueryParameter("viaZone", product.getTariffZoneIdentifiers().get(0));

        if (product.getDestinationLocation() != null)
            builder.appendQueryParameter("destinationLocation", product.getDestinationLocation().getId());

        addAuthorizationParameter(context, builder, webservice_key_authorization);

        return builder.toString();
    }

    /**
     * Like the other webview URLs, this uses only scheme, host and path, so a port set by setPort
     * is not included.
     */
    public String getWebViewLoginSuccessUrl() {
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme(getProtocol()).authority(getHost()).path(optionExtraWebViewLoginSuccessPath);

        return builder.toString();
    }

    /**
     * The product list URL carries the session authorizations when the user is logged in with
     * AUTHORIZATION, unlike the login, cancel and success URLs.
     */
    public String getWebViewProductListUrl(final Context context) {
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme(getProtocol()).authority(getHost()).path(optionExtraWebViewProductListPath);

        addAuthorizationParameter(context, builder, webservice_key_authorization);

        return builder.toString();
    }

    public String getWebViewPurchaseCancelUrl() {
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme(getProtocol()).authority(getHost()).path(optionExtraWebViewPurchaseCancelPath);

        return builder.toString();
    }

    public String getWebViewPurchaseSuccessUrl() {
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme(getProtocol()).authority(getHost()).path(optionExtraWebViewPurchaseSuccessPath);

        return builder.toString();
    }

    public String getWebviewForgotPasswordDoneUrl() {
        return optionExtraWebviewForgotPasswordDoneUrl;
    }

    public String getWebviewForgotPasswordUrl() {
        return optionExtraWebviewForgotPasswordUrl;
    }

    public String getWebviewRegistrationDoneUrl() {
        return optionExtraWebviewRegistrationDoneUrl;
    }

    public String getWebviewRegistrationKeyUsername() {
        return optionExtraWebviewRegistrationKeyUsername;
    }

    public String getWebviewRegistrationUrl() {
        return optionExtraWebviewRegistrationUrl;
    }

    public String getXixoEnvironment() {
        return xixoEnvironment;
    }

    public String getXixoTenant() {
        return xixoTenant;
    }

    /**
     * Each hasFeature* method below is true exactly when its fixed license string is in the list;
     * the comparison is case-sensitive and exact.
     */
    public boolean hasFeatureAnonymousPurchase() {
        return licenses.contains("mobileShop.GuestCheckout");
    }

    public boolean hasFeatureAppShortcuts() {
        return licenses.contains("mobileShop.ApplicationShortcuts");
    }

    public boolean hasFeatureBeaconTicketInspection() {
        return licenses.contains("mobileShop.BeaconTicketInspection");
    }

    public boolean hasFeatureBuyAgain() {
        return licenses.contains("mobileShop.RepurchaseTicket");
    }

    public boolean hasFeatureCanUpdateCartProducts() {
        return licenses.contains("mobileShop.CanUpdateCartProducts");
    }

    public boolean hasFeatureChangeCredentials() {
        return licenses.contains("mobileShop.LoginData");
    }

    public boolean hasFeatureCreateFavoriteFromTicket() {
        return licenses.contains("mobileShop.CreateFavouriteFromPurchase");
    }

    public boolean hasFeatureCustomLocationPicker() {
        return licenses.contains("mobileShop.ExternalStationInterface");
    }

    public boolean hasFeatureCustomerCredit() {
        return licenses.contains("mobileShop.Credit");
    }

    public boolean hasFeatureCustomerData() {
        return licenses.contains("mobileShop.CustomerData");
    }

    public boolean hasFeatureDashboard() {
        return licenses.contains("mobileShop.Dashboard");
    }

    public boolean hasFeatureDashboardLink() {
        return licenses.contains("mobileShop.DashboardLink");
    }

    public boolean hasFeatureDefaultPaymentMethodSettable() {
        return licenses.contains("mobileShop.DefaultPaymentSettable");
    }

    public boolean hasFeatureDisableAppWidgetProgressBitmap() {
        return licenses.contains("mobileShop.DisableAppWidgetProgressBitmap");
    }

    public boolean hasFeatureDisplaySwitchesInsteadOfCheckboxes() {
        return licenses.contains("mobileShop.DisplaySwitchesInsteadOfCheckboxes");
    }

    public boolean hasFeatureFavorites() {
        return licenses.contains("mobileShop.ProductFavourites");
    }

    public boolean hasFeatureFillWithContactData() {
        return licenses.contains("mobileShop.AddressBook");
    }

    public boolean hasFeatureFilterStrings() {
        return licenses.contains("mobileShop.ExternalProductInterface");
    }

    public boolean hasFeatureFingerprint() {
        return licenses.contains("mobileShop.BiometricConfirmation");
    }

    public boolean hasFeatureForgotPassword() {
        return licenses.contains("mobileShop.RestorePassword");
    }

    public boolean hasFeatureGeolocationStation() {
        return licenses.contains("mobileShop.StationLocator");
    }

    public boolean hasFeatureGooglePay() {
        return licenses.contains("mobileShop.GooglePay");
    }

    public boolean hasFeatureHidePurchaseFinishedDialog() {
        return licenses.contains("mobileShop.PurchaseDialog");
    }

    public boolean hasFeatureHideValidityHintNeverShowAgainButton() {
        return licenses.contains("mobileShop.InstantValidityHintHideNeverShowAgain");
    }

    public boolean hasFeatureHideZonesRequiredDialog() {
        return licenses.contains("mobileShop.ZonesRequiredDialog");
    }

    public boolean hasFeatureJourneyPlannerButtonOnDashboard() {
        return licenses.contains("mobileShop.JumpToJourneyPlannerOnDashboard");
    }

    public boolean hasFeatureJumpToJourneyPlanner() {
        return licenses.contains("mobileShop.JumpToJourneyPlannerOnPurchaseList");
    }

    public boolean hasFeatureKeepDuplicateTarifZones() {
        return licenses.contains("mobileShop.KeepDuplicateTarifZones");
    }

    public boolean hasFeatureKeepUnregisteredTicketsOnBackendChange() {
        return licenses.contains("mobileShop.KeepUnregisteredTicketsOnBackendChange");
    }

    public boolean hasFeatureLinkExternalEntitlement() {
        return licenses.contains("mobileShop.LinkExternalEntitlement");
    }

    public boolean hasFeatureMajorCustomer() {
        return licenses.contains("mobileShop.IndividualProductRange");
    }

    public boolean hasFeatureMobilePay() {
        return licenses.contains("mobileShop.MobilePay");
    }

    public boolean hasFeatureNativeLogin() {
        return licenses.contains("mobileShop.NativeLogin");
    }

    public boolean hasFeatureOverviewList() {
        return licenses.contains("mobileShop.InAppWidget");
    }

    public boolean hasFeaturePaymentManager() {
        return licenses.contains("mobileShop.PaymentManager");
    }

    public boolean hasFeaturePaypal() {
        return licenses.contains("mobileShop.PayPal");
    }

    public boolean hasFeaturePersonalTopseller() {
        return licenses.contains("mobileShop.PersonalTopseller");
    }

    public boolean hasFeaturePrefillCustomerDataAtUnregisteredPurchase() {
        return licenses.contains("mobileShop.PrefillCustomerDataGuestCheckout");
    }

    public boolean hasFeatureProductDataReverseSearch() {
        return licenses.contains("mobileShop.ProductDataReverseSearch");
    }

    public boolean hasFeatureProductList() {
        // Unlike the other checks this one is negated: the product list is on unless
        // "mobileShop.ShowProductList" appears in the licenses.
        return !licenses.contains("mobileShop.ShowProductList");
    }

    public boolean hasFeatureProductListStartingPrice() {
        return licenses.contains("mobileShop.ProductListStartingPrice");
    }

    public boolean hasFeatureProductVoucher() {
        return licenses.contains("mobileShop.ProductVoucher");
    }

    public boolean hasFeatureProductVoucherQRCodeScan() {
        return licenses.contains("mobileShop.QRCodeScanner");
    }

    public boolean hasFeatureProductsAppWidget() {
        return licenses.contains("mobileShop.ProductsAppWidget");
    }

    public boolean hasFeatureQuickBuy() {
        return licenses.contains("mobileShop.QuickCheckout");
    }

    public boolean hasFeatureQuickCheckoutSwipeToBuy() {
        return licenses.contains("mobileShop.QuickCheckoutSwipeToBuy");
    }

    public boolean hasFeatureRegistration() {
        return licenses.contains("mobileShop.Registration");
    }

    public boolean hasFeatureRequestReceipt() {
        return licenses.contains("mobileShop.RequestReceipt");
    }

    public boolean hasFeatureReverseLogicForPurchaseViaJourneyPlanner() {
        return licenses.contains("mobileShop.ReverseLogicForPurchaseViaJourneyPlanner");
    }

    public boolean hasFeatureSeasonTicketManagement() {
        return licenses.contains("mobileShop.SeasonTicketManagement");
    }

    /**
     * Checked before the Motics license by getTicketSecurityProvider, so it takes priority when
     * both are licensed.
     */
    public boolean hasFeatureSecureTicketingGd() {
        return licenses.contains("mobileShop.SecureTicketing.GD");
    }

    public boolean hasFeatureSecureTicketingMotics() {
        return licenses.contains("mobileShop.SecureTicketing.Motics");
    }

    public boolean hasFeatureShoppingCart() {
        return licenses.contains("mobileShop.MultipleCartProducts");
    }

    public boolean hasFeatureShowCustomerConsentInline() {
        return licenses.contains("mobileShop.ShowCustomerConsentInline");
    }

    public boolean hasFeatureSkipPurchaseConfirmation() {
        return licenses.contains("mobileShop.SkipPurchaseConfirmation");
    }

    public boolean hasFeatureSortTicketZones() {
        return licenses.contains("mobileShop.SortTicketZones");
    }

    @Deprecated
    public boolean hasFeatureStayLoggedIn() {
        return licenses.contains("mobileShop.StayLoggedIn");
    }

    public boolean hasFeatureSubscriptionManagement() {
        return licenses.contains("mobileShop.SubscriptionManagement");
    }

    public boolean hasFeatureTickeosConnect() {
        return licenses.contains("mobileShop.Connect");
    }

    public boolean hasFeatureTicketAllwaysFullbrightness() {
        return licenses.contains("mobileShop.TicketAlwaysFullBrightness");
    }

    public boolean hasFeatureTicketNotifications() {
        return licenses.contains("mobileShop.TicketNotifications");
    }

    public boolean hasFeatureTicketSync2() {
        return licenses.contains("mobileShop.TicketSync2");
    }

    public boolean hasFeatureTicketUser() {
        return licenses.contains("mobileShop.ProductUserProfiles");
    }

    public boolean hasFeatureTicketsAppWidget() {
        return licenses.contains("mobileShop.TicketsAppWidget");
    }

    public boolean hasFeatureTitleTextAllCaps() {
        return licenses.contains("mobileShop.TitleTextAllCaps");
    }

    public boolean hasFeatureTracking() {
        return licenses.contains("mobileShop.Tracking");
    }

    public boolean hasFeatureXiXo() {
        return licenses.contains("mobileShop.XiXo");
    }

    public boolean hasFeatureXiXoBase() {
        return licenses.contains("mobileShop.XiXoBase");
    }

    public boolean hasFeatureXiXoBestPrice() {
        return licenses.contains("mobileShop.XiXoBestprice");
    }

    /**
     * True under exactly the two licenses for which getTicketSecurityProvider returns a non-null
     * accessor.
     */
    public boolean hasTicketSecurityProvider() {
        return hasFeatureSecureTicketingGd()
                || hasFeatureSecureTicketingMotics();
    }

    /**
     * Initialises the Google Pay accessor only when its availability check reports
     * FeatureChecker.AVAILABLE; any other status leaves it untouched.
     */
    public void init(Context context) {
        final GooglePayAccessor accessor = GooglePayAccessor.getInstance();

        // Google Pay is available
        if (accessor.isAvailable(context).getStatus() == FeatureChecker.AVAILABLE)
            accessor.init(context);
    }

    public boolean isDefault() {
        return backendIsDefault;
    }

    public boolean isLiveEnvironment() {
        // Exact, case-sensitive match on "live". A null backendType throws NullPointerException.
        return backendType.equals("live");
    }

    /**
     * Checks the values in this order and logs and returns false at the first one that is null or
     * empty. The host check uses getHost, so a non-empty override satisfies it even when
     * backendHost is empty. Licenses, route and port are not checked.
     */
    public boolean isValid(final Context context) {

        if (getKey() == null || getKey().length() == 0) {
            Log.w(TAG, "isValid(): Key is null or empty");
            return false;
        }

        if (getClientName() == null || getClientName().length() == 0) {
            Log.w(TAG, "isValid(): Name is null or empty");
            return false;
        }

        if (getTheme() == null || getTheme().length() == 0) {
            Log.w(TAG, "isValid(): Theme is null or empty");
            return false;
        }

        // getAppVersion is evaluated twice, and both calls read the version name from the context.
        if (getAppVersion(context) == null || getAppVersion(context).length() == 0) {
            Log.w(TAG, "isValid(): AppVersion is null or empty");
            return false;
        }

        if (getMobileServiceAPIVersion() == null || getMobileServiceAPIVersion().length() == 0) {
            Log.w(TAG, "isValid(): MobileServive API Version is null or empty");
            return false;
        }

        if (getHost() == null || getHost().length() == 0) {
            Log.w(TAG, "isValid(): Host is null or empty");
            return false;
        }

        return true;
    }

    public void setAPIKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Stores an override rather than replacing backendHost. Passing null or "" makes getHost
     * return backendHost again.
     */
    public void setHost(final String backendHost) {
        this.overriddenHost = backendHost;
    }

    public void setMobileServiceAPIVersion(final String mobileServiceAPIVersion)
            throws InvalidVersionNameException {
        // Requires "20", then 2 or 1, then 1, 2, 9 or 0, a dot, then 0 or 1 and a digit from 1 to
        // 9. For example "2019.05" matches, while "2019.5" does not because the part after the dot
        // needs two digits.
        final String MOBILE_SHOP_SERVICE_API_VERSION_PATTERN = "(20)[21][1290]\\.[01][123456789]";

        final Pattern p = Pattern.compile(MOBILE_SHOP_SERVICE_API_VERSION_PATTERN);
        // The trimmed text is tested, but the argument is stored as passed, so " 2019.05 " is
        // accepted and kept with its spaces. A null argument throws NullPointerException at
        // trim().
        final Matcher m = p.matcher(mobileServiceAPIVersion.trim());
        if (m.matches()) {
            this.mobileServiceAPIVersion = mobileServiceAPIVersion;
        } else {
            throw new InvalidVersionNameException();
        }
    }

    /**
     * Null clears the port, and getUrl and getStaticUrl then build URLs without one.
     */
    public void setPort(final Port port) {
        this.mPort = port;
    }

    public void setPosition(int position) { backendPosition = Integer.toString(position); }

    /**
     * Like setHost, this sets an override: a null or empty route makes getRoute fall back to
     * backendRoute.
     */
    public void setRoute(final String route) {
        this.overriddenRoute = route;
    }

    /**
     * Uses the same license lookup as the hasFeature* methods, so it also throws
     * NullPointerException when licenses is null.
     */
    public boolean shouldReportCrash() {
        return licenses.contains("mobileShop.ReportCrashToGraylog");
    }

    @Override
    public String toString() {
        // Prints the configured fields, including applicationKey, but not the host and route
        // overrides, the port or the API version, so the host and route shown can differ from
        // those used for URLs.
        return "Backend{" +
                "webservice_protocol='" + webservice_protocol + '\'' +
                ", webservice_path_manifest='" + webservice_path_manifest + '\'' +
                ", webservice_path_product='" + webservice_path_product + '\'' +
                ", webservice_path_messages='" + webservice_path_messages + '\'' +
                ", webservice_path_login='" + webservice_path_login + '\'' +
                ", webservice_path_logout='" + webservice_path_logout + '\'' +
                ", webservice_path_claimTicket='" + webservice_path_claimTicket + '\'' +
                ", webservice_path_external_entitlement='" + webservice_path_external_entitlement + '\'' +
                ", webservice_path_contingent='" + webservice_path_contingent + '\'' +
                ", webservice_external_entitlement_fields='" + webservice_external_entitlement_fields + '\'' +
                ", webservice_key_authorization='" + webservice_key_authorization + '\'' +
                ", androidOnly='" + androidOnly + '\'' +
                ", iosOnly='" + iosOnly + '\'' +
                ", vuIdentifier='" + vuIdentifier + '\'' +
                ", vuFullName='" + vuFullName + '\'' +
                ", identifier='" + identifier + '\'' +
                ", displayName='" + displayName + '\'' +
                ", backendType='" + backendType + '\'' +
                ", timezone='" + timezone + '\'' +
                ", productVoucherUrl='" + productVoucherUrl + '\'' +
                ", clientName='" + clientName + '\'' +
                ", applicationKey='" + applicationKey + '\'' +
                ", optionExtraWebviewRegistrationUrl='" + optionExtraWebviewRegistrationUrl + '\'' +
                ", optionExtraWebviewRegistrationDoneUrl='" + optionExtraWebviewRegistrationDoneUrl + '\'' +
                ", optionExtraWebviewForgotPasswordUrl='" + optionExtraWebviewForgotPasswordUrl + '\'' +
                ", optionExtraWebviewForgotPasswordDoneUrl='" + optionExtraWebviewForgotPasswordDoneUrl + '\'' +
                ", optionExtraWebviewRegistrationKeyUsername='" + optionExtraWebviewRegistrationKeyUsername + '\'' +
                ", serviceOptionsFilename='" + serviceOptionsFilename + '\'' +
                ", infoOptionsFilename='" + infoOptionsFilename + '\'' +
                ", ticketUserFilename='" + ticketUserFilename + '\'' +
                ", delayForPurchaseRetry=" + delayForPurchaseRetry +
                ", cartDeleteOffset=" + cartDeleteOffset +
                ", optionExtraTrackerEventPrefix='" + optionExtraTrackerEventPrefix + '\'' +
                ", eosConnectClientId='" + eosConnectClientId + '\'' +
                ", xixoTenant='" + xixoTenant + '\'' +
                ", xixoEnvironment='" + xixoEnvironment + '\'' +
                ", licenses=" + licenses +
                ", backendHost='" + backendHost + '\'' +
                ", backendRoute='" + backendRoute + '\'' +
                ", backendStaticRoute='" + backendStaticRoute + '\'' +
                ", appTheme='" + appTheme + '\'' +
                ", backendIsDefault=" + backendIsDefault +
                ", backendPosition='" + backendPosition + '\'' +
                ", optionExtraMatomoUrl='" + optionExtraMatomoUrl + '\'' +
                ", optionExtraMatomoSiteId='" + optionExtraMatomoSiteId + '\'' +
                ", optionExtraMatomoDispatchInterval='" + optionExtraMatomoDispatchInterval + '\'' +
                ", optionExtraMatomoEventPrefix='" + optionExtraMatomoEventPrefix + '\'' +
                ", bottomNavigationLayoutFile='" + bottomNavigationLayoutFile + '\'' +
                ", statusBarFile='" + statusBarFile + '\'' +
                ", optionExternalProductServiceFallback='" + optionExternalProductServiceFallback + '\'' +
                '}';
    }

    public boolean usesWebViewExternalPreconfiguration() {
        // True whenever a path is set; an empty path still counts as set.
        return (optionExtraWebViewExternalPreconfigurationPath != null);
    }

    public boolean usesWebViewProductList() {
        // The list webview is chosen by the mere presence of its path; getWebViewProductListUrl
        // then builds the URL from that path.
        return (optionExtraWebViewProductListPath != null);
    }

    public boolean usesWebviewForgotPassword() {
        // Only null counts as unused, so an empty forgot-password URL still reports true.
        return (getWebviewForgotPasswordUrl() != null);
    }

    public boolean usesWebviewRegistration() {
        // Same rule as the forgot-password check: any non-null registration URL, even an empty
        // one, enables the registration webview.
        return (getWebviewRegistrationUrl() != null);

    }
}

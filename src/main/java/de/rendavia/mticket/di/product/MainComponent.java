/*
 * Declares the app's main object graph as a single interface. Getter methods hand out objects such
 * as the session, repositories, preferences and several sub-components. The void inject overloads
 * take an object that was created elsewhere, such as a fragment, worker, wrapper or view type, and
 * fill its members. An implementation is built through the nested Factory, which needs a Context
 * and a CoroutineScope before any getter or inject call can be made. The interface keeps no state
 * of its own, so whether a getter returns a shared or a fresh object depends on the
 * implementation.
 */
package de.rendavia.mticket.di.product;

import android.content.Context;
import android.content.SharedPreferences;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.BaseMessageFragment;
import de.rendavia.mticket.TickeosLibraryProductMatcherWrapperImpl;
import de.rendavia.mticket.TickeosLibraryProductPresetMatcherWrapperImpl;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.favorite.FavoriteListFragment;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.buyticket.payment.PaymentParameterFragment;
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.product.ProductPresetRepositoryWrapper;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.crypto.SharedPrefsCryptoMigration;
import de.rendavia.mticket.database.migration.SQLiteToRoomMigrationHelper;
import de.rendavia.mticket.debug.DebugOptionsFragment;
import de.rendavia.mticket.di.product.app.MobileShopActivity;
import de.rendavia.mticket.dialog.ResubmitMailAction;
import de.rendavia.mticket.fragment.backend.BackendListFragment;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.credit.CreditListFragment;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.debug.invocation.InvocationListFragment;
import de.rendavia.mticket.fragment.debug.invocation.InvocationRepositoryWrapper;
import de.rendavia.mticket.fragment.deleteaccount.AccountDeletionFragment;
import de.rendavia.mticket.fragment.location.LocationFragment;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketListFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListFragment;
import de.rendavia.mticket.fragment.trip.TripFragment;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.helper.BackendChangeUseCaseImpl;
import de.rendavia.mticket.model.manifest.HtaccessRepository;
import de.rendavia.mticket.model.manifest.HtaccessRepositoryWrapper;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.peer.storage.StorageRepositoryWrapper;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapperImpl;
import de.rendavia.mticket.request.buy.BuyRequest;
import de.rendavia.mticket.request.customer.CustomerCurrentRequestWrapper;
import de.rendavia.mticket.request.tconnect.TConnectClientAuthRequestWrapper;
import de.rendavia.mticket.services.log.LogWorker;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper;
import de.rendavia.mticket.services.resources.ResourceWorker;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.view.viewtypes.ViewTypeDateFixed;
import de.rendavia.mticket.view.viewtypes.ViewTypeTicketUser;
import de.rendavia.mticket.view.viewtypes.choice.ViewTypeChoiceSubProduct;

import haf.ExceptionHandlingUiComponent;
import kotlinx.coroutines.CoroutineScope;
import haf.NetworkComponent;
import haf.ShowTicketUseCase;
import haf.SubscriptionUiComponent;
import haf.TicketRenderingComponent;

/**
 * Java picks an inject overload at compile time from the argument's declared type. A value
 * declared as BaseCartFragment therefore reaches the BaseCartFragment overload even when the
 * runtime object is a subclass.
 */
public interface MainComponent {

    /**
     * Inject overloads return nothing and change the passed object in place. The caller keeps
     * using the same reference, and any member filled from here is only available after the call
     * has run.
     */
    void inject(ResubmitMailAction resubmitMailAction);

    NetworkTimeUtils getNetworkTimeUtils();

    /**
     * These getters, down to getExceptionHandlingUiComponent, return whole sub-components instead
     * of single services. Callers reach further objects through the returned component.
     */
    NetworkComponent getNetworkComponent();

    SubscriptionUiComponent getSubscriptionUiComponent();

    TicketRenderingComponent getTicketRenderingComponent();

    ExceptionHandlingUiComponent getExceptionHandlingUiComponent();

    ShowTicketUseCase getShowTicketUseCase();

    ProductRepository getProductRepository();

    QuickCheckoutPaymentRepository getQuickCheckoutPaymentRepository();

    /**
     * Stored preferences can be reached two ways: this getter returns the platform
     * SharedPreferences interface, while getSharedPrefsWrapper returns the app's own wrapper type.
     */
    SharedPreferences getEncryptedSharedPreferences();

    /**
     * Both migration classes, this one and SQLiteToRoomMigrationHelper further down, get their
     * members through inject. The objects they work on therefore come from the same graph as the
     * getters.
     */
    void inject(SharedPrefsCryptoMigration migration);

    SharedPrefsWrapper getSharedPrefsWrapper();

    /**
     * The declared return type is the concrete BackendChangeUseCaseImpl, not an interface. Callers
     * can use every public member of that class.
     */
    BackendChangeUseCaseImpl getBackendChangeUseCase();

    void inject(BaseCartFragment baseCartFragment);

    void inject(BaseMessageFragment baseMessageFragment);

    void inject(InvocationListFragment invocationListFragment);

    void inject(PaymentParameterFragment paymentParameterFragment);

    void inject(InvocationRepositoryWrapper invocationRepositoryWrapper);

    void inject(DebugOptionsFragment debugOptionsFragment);

    void inject(LoginFragment loginFragment);

    void inject(InfoOptionFragment infoOptionFragment);

    TicketMetaRepository getTicketMetaRepository();

    /**
     * Several repository wrappers here and below receive their members through inject, not through
     * a constructor. They can be created with plain new, but they must not use any injected member
     * until inject has run for that instance.
     */
    void inject(TicketRepositoryWrapperImpl ticketRepositoryWrapper);

    void inject(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapper);

    void inject(BuyRequest buyRequest);

    void inject(ProductListFragment productListFragment);

    void inject(ProductFragment productFragment);

    void inject(ProductRepositoryWrapperImpl productRepositoryWrapper);

    void inject(SummaryFragment summaryFragment);

    void inject(DashboardFragment dashboardFragment);

    /**
     * The workers listed here and below get their members through inject on an existing instance.
     * A getter can only return an object; it cannot fill one that already exists.
     */
    void inject(ProductsWidgetUpdateWorker productsWidgetUpdateWorker);

    /**
     * This overload and the next one use the same parameter name. Their parameter types differ, so
     * the overloads do not clash.
     */
    void inject(TickeosLibraryProductMatcherWrapperImpl tickeosLibraryWrapper);

    void inject(TickeosLibraryProductPresetMatcherWrapperImpl tickeosLibraryWrapper);

    void inject(TicketDownloadWorker ticketDownloadWorker);

    void inject(TicketSyncWorker ticketSyncWorker);

    void inject(ProductPresetRepositoryWrapper productPresetRepositoryWrapper);

    void inject(TicketListFragment ticketListFragment);

    void inject(ProductVoucherFragment productVoucherFragment);

    void inject(ExternalProductFragment externalProductFragment);

    void inject(TicketListPagerFragment ticketListPagerFragment);

    void inject(TickeosTicketActivity tickeosTicketActivity);

    void inject(FavoriteRepositoryWrapperImpl favoriteRepositoryWrapper);

    void inject(FavoriteListFragment favoriteListFragment);

    void inject(TopSellerRepositoryWrapperImpl topSellerRepositoryWrapperImpl);

    void inject(LogMessageRepositoryWrapper logMessageRepositoryWrapper);

    void inject(AccountDeletionFragment accountDeletionFragment);

    void inject(MobileShopActivity mobileShopActivity);

    HtaccessRepository getHtaccessRepository();

    /**
     * SQLiteToRoomMigrationHelper_MembersInjector writes seven fields of this same type, from
     * coDispatchers to ticketRepository. Changing those fields affects both that class and this
     * overload.
     */
    void inject(SQLiteToRoomMigrationHelper migration);

    void inject(EosWebViewClient eosWebViewClient);

    void inject(ResourceWorker resourceWorker);

    TicketSecurityProvider getTicketSecurityProvider();

    void inject(ResourceRepositoryWrapper resourceRepositoryWrapper);

    void inject(HtaccessRepositoryWrapper htaccessRepositoryWrapper);

    void inject(ManifestSyncWorker manifestSyncWorker);

    /**
     * The method name and the return type differ: callers receive a StorageRepositoryWrapper.
     */
    StorageRepositoryWrapper getCustomerStorage();

    CustomerCurrentRequestWrapper getCustomerCurrentRequestWrapper();

    TConnectRepository getTConnectRepository();

    void inject(TConnectClientListFragment fragment);

    TConnectClientAuthRequestWrapper getTConnectClientAuthRequestWrapper();

    void inject(LocationFragment dest);

    void inject(LogWorker logWorker);

    void inject(PaymentListFragment paymentListFragment);

    /**
     * These two getters let code outside the graph reach the session and the cart context storage
     * without needing its own inject overload.
     */
    MobileShopSession getSession();

    CartContextStorage getCartContextStorage();

    void inject(SeasonTicketListFragment seasonTicketListFragment);

    void inject(SeasonTicketManagementFragment seasonTicketManagementFragment);

    void inject(ReceiptFragment receiptFragment);

    void inject(TripFragment tripFragment);

    /**
     * View types are filled the same way as fragments: they are created first and receive their
     * members through inject afterwards.
     */
    void inject(ViewTypeDateFixed viewTypeDateFixed);

    void inject(CreditListFragment creditListFragment);

    void inject(TConnectBrowserFragment tConnectBrowserFragment);

    void inject(ViewTypeTicketUser viewTypeTicketUser);

    void inject(TicketUserEditFragment ticketUserEditFragment);

    void inject(TicketUserListFragment ticketUserListFragment);

    void inject(ViewTypeChoiceSubProduct viewTypeChoiceSubProduct);

    void inject(BackendListFragment backendListFragment);

    /**
     * Each type that needs filling has its own overload. A new class needs a new inject method
     * here before its members can be filled from this graph.
     */
    void inject(CustomerDataFragment customerDataFragment);

    /**
     * Building the component needs a Context and a CoroutineScope. Both are fixed for the
     * component's whole lifetime.
     */
    interface Factory {
        /**
         * Nothing in this interface caches the returned component. Sharing one graph across the
         * app depends on the caller keeping this MainComponent and reusing it.
         */
        MainComponent create(Context context, CoroutineScope mainComponentConfig);
    }
}

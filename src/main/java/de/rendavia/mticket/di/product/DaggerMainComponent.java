/*
 * Builds and holds the object graph for the app: the factory takes an Android context and a
 * coroutine scope and returns a component that creates repositories, DAOs, network request
 * handlers, view-model factories and workers on demand. The constructor runs initialize and then
 * initialize2, which only wire Provider objects and call no get(), so nothing is built until a
 * getter or inject method asks for it. A few providers are cached per component (database, shared
 * preferences, network component, network time utilities, cart context storage, session,
 * subscription use cases, view-model factory); everything reached through the private helper
 * methods is built anew on each call. The session is reached through a DelegateFactory so that
 * providers which need it can be built before the session provider exists.
 */
package de.rendavia.mticket.di.product;

import android.content.Context;
import android.content.SharedPreferences;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.BaseCartViewModel;
import de.rendavia.mticket.BaseCartViewModel_Factory;
import de.rendavia.mticket.BaseMessageFragment;
import de.rendavia.mticket.BaseMessageFragment_MembersInjector;
import de.rendavia.mticket.TickeosLibraryProductMatcher;
import de.rendavia.mticket.TickeosLibraryProductMatcherWrapperImpl;
import de.rendavia.mticket.TickeosLibraryProductMatcherWrapperImpl_MembersInjector;
import de.rendavia.mticket.TickeosLibraryProductMatcher_Factory;
import de.rendavia.mticket.TickeosLibraryProductPresetMatcher;
import de.rendavia.mticket.TickeosLibraryProductPresetMatcherWrapperImpl;
import de.rendavia.mticket.TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector;
import de.rendavia.mticket.TickeosLibraryProductPresetMatcher_Factory;
import de.rendavia.mticket.buyticket.category.CategoryRepositoryImpl;
import de.rendavia.mticket.buyticket.category.CategoryRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.credit.CreditInfoDao;
import de.rendavia.mticket.buyticket.credit.CreditRepositoryImpl;
import de.rendavia.mticket.buyticket.credit.CreditRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.dashboard.DashboardViewModel;
import de.rendavia.mticket.buyticket.dashboard.DashboardViewModelModule_Companion_WorkManagerFactory;
import de.rendavia.mticket.buyticket.dashboard.DashboardViewModel_Factory;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryImpl;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryWrapperImpl_MembersInjector;
import de.rendavia.mticket.buyticket.favorite.FavoriteDao;
import de.rendavia.mticket.buyticket.favorite.FavoriteListFragment;
import de.rendavia.mticket.buyticket.favorite.FavoriteListFragment_MembersInjector;
import de.rendavia.mticket.buyticket.favorite.FavoriteListViewModel;
import de.rendavia.mticket.buyticket.favorite.FavoriteListViewModel_Factory;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryImpl;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl_Factory;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl_MembersInjector;
import de.rendavia.mticket.buyticket.login.LoginViewModel;
import de.rendavia.mticket.buyticket.login.LoginViewModel_Factory;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment_MembersInjector;
import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler;
import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler_Factory;
import de.rendavia.mticket.buyticket.payment.PaymentParameterFragment;
import de.rendavia.mticket.buyticket.payment.PaymentViewModel;
import de.rendavia.mticket.buyticket.payment.PaymentViewModel_Factory;
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository;
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepositoryImpl;
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.product.BuyRequestUseCase;
import de.rendavia.mticket.buyticket.product.BuyRequestUseCase_Factory;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment_MembersInjector;
import de.rendavia.mticket.buyticket.product.ExternalProductViewModel;
import de.rendavia.mticket.buyticket.product.ExternalProductViewModel_Factory;
import de.rendavia.mticket.buyticket.product.FavoriteManager;
import de.rendavia.mticket.buyticket.product.FavoriteManager_Factory;
import de.rendavia.mticket.buyticket.product.FavoriteManager_Factory_Impl;
import de.rendavia.mticket.buyticket.product.ProceedButtonChangeUseCaseImpl;
import de.rendavia.mticket.buyticket.product.ProceedButtonChangeUseCaseImpl_Factory;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment_MembersInjector;
import de.rendavia.mticket.buyticket.product.ProductPresetRepositoryImpl;
import de.rendavia.mticket.buyticket.product.ProductPresetRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.product.ProductPresetRepositoryWrapper;
import de.rendavia.mticket.buyticket.product.ProductPresetRepositoryWrapper_MembersInjector;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.buyticket.product.ProductRepositoryImpl;
import de.rendavia.mticket.buyticket.product.ProductRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl_MembersInjector;
import de.rendavia.mticket.buyticket.product.ProductViewModel;
import de.rendavia.mticket.buyticket.product.ProductViewModel_Factory;
import de.rendavia.mticket.buyticket.productlist.FillCategoryTreeWithProductsUseCaseImpl;
import de.rendavia.mticket.buyticket.productlist.FillCategoryTreeWithProductsUseCaseImpl_Factory;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment_MembersInjector;
import de.rendavia.mticket.buyticket.productlist.ProductListViewModel;
import de.rendavia.mticket.buyticket.productlist.ProductListViewModel_Factory;
import de.rendavia.mticket.buyticket.productlist.ProductListViewModel_Factory_Impl;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment_MembersInjector;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherViewModel;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherViewModel_Factory;
import de.rendavia.mticket.buyticket.semester.SemesterDao;
import de.rendavia.mticket.buyticket.semester.SemesterRepositoryImpl;
import de.rendavia.mticket.buyticket.semester.SemesterRepositoryImpl_Factory;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment_MembersInjector;
import de.rendavia.mticket.buyticket.summary.SummaryViewModel;
import de.rendavia.mticket.buyticket.summary.SummaryViewModel_Factory;
import de.rendavia.mticket.common.LogMessageRepositoryImpl;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper_MembersInjector;
import de.rendavia.mticket.common.NetworkTimeModule_Companion_TimeProviderFactory;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.common.NetworkTimeUtilsImpl;
import de.rendavia.mticket.common.NetworkTimeUtilsImpl_Factory;
import de.rendavia.mticket.crypto.SharedPrefsCryptoMigration;
import de.rendavia.mticket.crypto.SharedPrefsCryptoMigration_MembersInjector;
import de.rendavia.mticket.dao.LocationDao;
import de.rendavia.mticket.database.DatabaseModule;
import de.rendavia.mticket.database.DatabaseModule_CreditInfoDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_FavoriteDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_HolidayDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_HtaccesDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_InvocationDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_LocationDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_LogMessageDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_MessageDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_MetaDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_ProductDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_ProductPresetDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_ProvideRoomDatabaseFactory;
import de.rendavia.mticket.database.DatabaseModule_ResourceDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_SemesterDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_StorageDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_TconnectDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_TicketDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_TicketUserDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_TopSellerDaoFactory;
import de.rendavia.mticket.database.DatabaseModule_TripDaoFactory;
import de.rendavia.mticket.database.MobileShopRoomDatabase;
import de.rendavia.mticket.database.migration.LegacyMigrations;
import de.rendavia.mticket.database.migration.SQLiteToRoomMigrationHelper;
import de.rendavia.mticket.database.migration.SQLiteToRoomMigrationHelper_MembersInjector;
import de.rendavia.mticket.debug.DebugOptionsFragment;
import de.rendavia.mticket.di.core.ExceptionUiHandlersModule_Companion_ProvideInformativeExceptionHandlerFactory;
import de.rendavia.mticket.di.product.app.MobileShopActivity;
import de.rendavia.mticket.dialog.ResubmitMailAction;
import de.rendavia.mticket.dialog.ResubmitMailAction_MembersInjector;
import de.rendavia.mticket.fragment.backend.BackendListFragment;
import de.rendavia.mticket.fragment.backend.BackendListFragment_MembersInjector;
import de.rendavia.mticket.fragment.backend.BackendListViewModelModule;
import de.rendavia.mticket.fragment.backend.BackendListViewModelModule_BackendListViewModelFactory_Impl;
import de.rendavia.mticket.fragment.backend.BackendListViewModel_Factory;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.context.CartContextStorage_Factory;
import de.rendavia.mticket.fragment.credit.CreditListFragment;
import de.rendavia.mticket.fragment.credit.CreditListFragment_MembersInjector;
import de.rendavia.mticket.fragment.credit.CreditListViewModel;
import de.rendavia.mticket.fragment.credit.CreditListViewModel_Factory;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment_MembersInjector;
import de.rendavia.mticket.fragment.customerdata.CustomerDataViewModel;
import de.rendavia.mticket.fragment.customerdata.CustomerDataViewModel_Factory;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment_MembersInjector;
import de.rendavia.mticket.fragment.debug.invocation.InvocationListFragment;
import de.rendavia.mticket.fragment.debug.invocation.InvocationListFragment_MembersInjector;
import de.rendavia.mticket.fragment.debug.invocation.InvocationListViewModel;
import de.rendavia.mticket.fragment.debug.invocation.InvocationListViewModel_Factory;
import de.rendavia.mticket.fragment.debug.invocation.InvocationRepositoryImpl;
import de.rendavia.mticket.fragment.debug.invocation.InvocationRepositoryImpl_Factory;
import de.rendavia.mticket.fragment.debug.invocation.InvocationRepositoryWrapper;
import de.rendavia.mticket.fragment.debug.invocation.InvocationRepositoryWrapper_MembersInjector;
import de.rendavia.mticket.fragment.deleteaccount.AccountDeletionFragment;
import de.rendavia.mticket.fragment.deleteaccount.AccountDeletionFragment_MembersInjector;
import de.rendavia.mticket.fragment.deleteaccount.AccountDeletionViewModel;
import de.rendavia.mticket.fragment.deleteaccount.AccountDeletionViewModel_Factory;
import de.rendavia.mticket.fragment.location.LocationFragment;
import de.rendavia.mticket.fragment.location.LocationFragment_MembersInjector;
import de.rendavia.mticket.fragment.location.LocationRepositoryImpl;
import de.rendavia.mticket.fragment.location.LocationRepositoryImpl_Factory;
import de.rendavia.mticket.fragment.location.LocationViewModel;
import de.rendavia.mticket.fragment.location.LocationViewModel_Factory;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.login.LoginFragment_MembersInjector;
import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.fragment.login.connect.TConnectRepositoryImpl;
import de.rendavia.mticket.fragment.login.connect.TConnectRepositoryImpl_Factory;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment_MembersInjector;
import de.rendavia.mticket.fragment.receipt.ReceiptViewModel;
import de.rendavia.mticket.fragment.receipt.ReceiptViewModel_Factory;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketListFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketListFragment_MembersInjector;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketListViewModel;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketListViewModel_Factory;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment_MembersInjector;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementViewModel;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementViewModel_Factory;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketRepositoryImpl;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketRepositoryImpl_Factory;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListFragment;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListFragment_MembersInjector;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListViewModel;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListViewModel_Factory;
import de.rendavia.mticket.fragment.ticketlist.TicketListFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListFragment_MembersInjector;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment_MembersInjector;
import de.rendavia.mticket.fragment.ticketlist.TicketListViewModel_Factory;
import de.rendavia.mticket.fragment.ticketlist.TicketViewModelModule;
import de.rendavia.mticket.fragment.ticketlist.TicketViewModelModule_TicketListViewModelFactory_Impl;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment_MembersInjector;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditViewModel;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditViewModel_Factory;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListFragment_MembersInjector;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListViewModel;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListViewModel_Factory;
import de.rendavia.mticket.fragment.ticketuser.TicketUserModule_Companion_FileDirFactory;
import de.rendavia.mticket.fragment.trip.ConnectTripWithTicketMetaUseCaseImpl;
import de.rendavia.mticket.fragment.trip.ConnectTripWithTicketMetaUseCaseImpl_Factory;
import de.rendavia.mticket.fragment.trip.TripFragment;
import de.rendavia.mticket.fragment.trip.TripFragmentViewModel_Factory;
import de.rendavia.mticket.fragment.trip.TripFragment_MembersInjector;
import de.rendavia.mticket.fragment.trip.TripViewModelModule;
import de.rendavia.mticket.fragment.trip.TripViewModelModule_TripFragmentViewModelFactory_Impl;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment_MembersInjector;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserViewModel;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserViewModel_Factory;
import de.rendavia.mticket.helper.BackendChangeUseCaseImpl;
import de.rendavia.mticket.helper.CoilDrawableWrapper;
import de.rendavia.mticket.helper.CoilDrawableWrapper_Factory;
import de.rendavia.mticket.messages.MessageDao;
import de.rendavia.mticket.messages.MessageRepositoryImpl;
import de.rendavia.mticket.messages.MessageRepositoryImpl_Factory;
import de.rendavia.mticket.messages.MessageViewModel;
import de.rendavia.mticket.messages.MessageViewModel_Factory;
import de.rendavia.mticket.model.manifest.HtaccessHeaderUseCaseImpl;
import de.rendavia.mticket.model.manifest.HtaccessRepository;
import de.rendavia.mticket.model.manifest.HtaccessRepositoryImpl;
import de.rendavia.mticket.model.manifest.HtaccessRepositoryImpl_Factory;
import de.rendavia.mticket.model.manifest.HtaccessRepositoryWrapper;
import de.rendavia.mticket.model.manifest.HtaccessRepositoryWrapper_MembersInjector;
import de.rendavia.mticket.model.product.BaseProductDao;
import de.rendavia.mticket.model.product.ProductDescriptionAssembler;
import de.rendavia.mticket.model.product.ProductDescriptionAssembler_Factory;
import de.rendavia.mticket.model.ticket.security.TicketSecurityModule;
import de.rendavia.mticket.model.ticket.security.TicketSecurityModule_Companion_SecurityProviderFactory;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.model.ticketuser.TicketUserDao;
import de.rendavia.mticket.model.ticketuser.TicketUserRepositoryImpl;
import de.rendavia.mticket.model.ticketuser.TicketUserRepositoryImpl_Factory;
import de.rendavia.mticket.network.NetworkModule_Companion_ForgotPasswordHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetCartPriceRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetCustomerCurrentHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetCustomerDataRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetEmailRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetManifestRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetProductRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetReceiptRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetSubscriptionRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetTConnectRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_GetTicketRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_LogHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_LoginHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_MessageHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_NetworkComponentFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_PaymentRequestHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_ProductPresetHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_ResourceHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_StorageHandlerFactory;
import de.rendavia.mticket.network.NetworkModule_Companion_SynHandlerFactory;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.options.InfoOptionFragment_MembersInjector;
import de.rendavia.mticket.options.InfoOptionViewModel;
import de.rendavia.mticket.options.InfoOptionViewModel_Factory;
import de.rendavia.mticket.peer.LogMessageDao;
import de.rendavia.mticket.peer.invocation.InvocationDao;
import de.rendavia.mticket.peer.manifest.HolidayDao;
import de.rendavia.mticket.peer.manifest.HolidayRepositoryImpl;
import de.rendavia.mticket.peer.manifest.HtaccessDao;
import de.rendavia.mticket.peer.product.ProductPresetDao;
import de.rendavia.mticket.peer.product.StorableProductRepositoryImpl;
import de.rendavia.mticket.peer.product.StorableProductRepositoryImpl_Factory;
import de.rendavia.mticket.peer.product.TopSellerDao;
import de.rendavia.mticket.peer.resource.ResourceDao;
import de.rendavia.mticket.peer.storage.StorageDao;
import de.rendavia.mticket.peer.storage.StorageRepositoryImpl;
import de.rendavia.mticket.peer.storage.StorageRepositoryImpl_Factory;
import de.rendavia.mticket.peer.storage.StorageRepositoryWrapper;
import de.rendavia.mticket.peer.storage.StorageRepositoryWrapperImpl;
import de.rendavia.mticket.peer.tconnect.TConnectServerDao;
import de.rendavia.mticket.peer.ticket.TicketDao;
import de.rendavia.mticket.peer.ticket.TicketMetaDao;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryImpl;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryImpl_Factory;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl_MembersInjector;
import de.rendavia.mticket.peer.ticket.TicketRepositoryImpl;
import de.rendavia.mticket.peer.ticket.TicketRepositoryImpl_Factory;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapperImpl;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapperImpl_MembersInjector;
import de.rendavia.mticket.peer.trip.TripDao;
import de.rendavia.mticket.peer.trip.TripRepositoryImpl;
import de.rendavia.mticket.peer.trip.TripRepositoryImpl_Factory;
import de.rendavia.mticket.request.buy.BuyRequest;
import de.rendavia.mticket.request.buy.BuyRequest_MembersInjector;
import de.rendavia.mticket.request.customer.CustomerCurrentRequestWrapper;
import de.rendavia.mticket.request.tconnect.TConnectClientAuthRequestWrapper;
import de.rendavia.mticket.services.log.LogWorker;
import de.rendavia.mticket.services.log.LogWorker_MembersInjector;
import de.rendavia.mticket.services.resources.ResourceDownloadUseCase;
import de.rendavia.mticket.services.resources.ResourceRepositoryImpl;
import de.rendavia.mticket.services.resources.ResourceRepositoryImpl_Factory;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper_Factory;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper_MembersInjector;
import de.rendavia.mticket.services.resources.ResourceWorker;
import de.rendavia.mticket.services.resources.ResourceWorker_MembersInjector;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker_MembersInjector;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadStateReceiverImpl;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker_MembersInjector;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker_MembersInjector;
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker;
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker_MembersInjector;
import de.rendavia.mticket.session.LogoutHelper;
import de.rendavia.mticket.session.LogoutHelper_Factory;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.session.MobileShopSession_Factory;
import de.rendavia.mticket.sharedprefs.SharedPrefsModule;
import de.rendavia.mticket.sharedprefs.SharedPrefsModule_ProvideSharedPreferencesFactory;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper_Factory;
import de.rendavia.mticket.subscription.MobileShopSubscriptionUseCases;
import de.rendavia.mticket.subscription.MobileShopSubscriptionUseCases_Factory;
import de.rendavia.mticket.subscription.MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory;
import de.rendavia.mticket.subscription.PaymentMethodAppearanceMapper;
import de.rendavia.mticket.subscription.PaymentMethodAppearanceMapper_Factory;
import de.rendavia.mticket.ticket.MobileShopTicketUseCases;
import de.rendavia.mticket.ticket.MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory;
import de.rendavia.mticket.ticket.MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory;
import de.rendavia.mticket.ticket.MobilityTicketModule_Companion_ShowTicketUseCaseFactory;
import de.rendavia.mticket.ticket.MobilityTicketModule_Companion_ZoneIdFactory;
import de.rendavia.mticket.ticket.MultiplexGetTicketSecurityProviderUseCase;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.ticket.TickeosTicketActivity_MembersInjector;
import de.rendavia.mticket.utils.CoDispatchersImpl;
import de.rendavia.mticket.utils.CoDispatchersImpl_Factory;
import de.rendavia.mticket.utils.TimeProviderImpl;
import de.rendavia.mticket.utils.TimeProviderImpl_Factory;
import de.rendavia.mticket.view.viewtypes.ViewTypeDateFixed;
import de.rendavia.mticket.view.viewtypes.ViewTypeDateFixed_MembersInjector;
import de.rendavia.mticket.view.viewtypes.ViewTypeTicketUser;
import de.rendavia.mticket.view.viewtypes.ViewTypeTicketUser_MembersInjector;
import de.rendavia.mticket.view.viewtypes.choice.ViewTypeChoiceSubProduct;
import de.rendavia.mticket.view.viewtypes.choice.ViewTypeChoiceSubProduct_MembersInjector;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory_Factory;
import de.rendavia.mticket.viewmodels.MobileShopViewModelSavedStateHandleFactory;
import de.rendavia.mticket.viewmodels.MobileShopViewModelSavedStateHandleFactory_Factory;
import de.rendavia.mticket.viewmodels.MobileShopViewModelSavedStateHandleFactory_Factory_Impl;
import de.rendavia.mticket.viewmodels.SavedStateViewModelFactory;

import haf.AccountDeletionRequestHandler;
import haf.CartPriceRequestHandler;
import haf.CustomerCurrentRequestHandler;
import haf.CustomerDataRequestHandler;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import haf.EmailRequestHandler;
import haf.ExceptionHandler;
import haf.ExceptionHandlingUiComponent;
import haf.ExceptionHandlingUiComponentFactory;
import haf.ForgotPasswordRequestHandler;
import haf.GetTicketSecurityProviderUseCase;
import dagger.internal.InstanceFactory;
import haf.LogRequestHandler;
import haf.LoginRequestHandler;
import kotlinx.coroutines.CoroutineScope;
import haf.ManifestRequestHandler;
import dagger.internal.MapFactory;
import dagger.internal.MapProviderFactory;
import haf.MessagesRequestHandler;
import haf.NetworkComponent;
import haf.NopTicketSecurityProvider;
import haf.NopTicketSecurityProviderFactory;
import haf.PaymentRequestHandler;
import haf.ProductPresetsRequestHandler;
import haf.ProductRequestHandler;
import dagger.internal.Provider;
import haf.ReceiptRequestHandler;
import haf.ResourceRequestHandler;
import dagger.internal.SetFactory;
import haf.ShowTicketUseCase;
import dagger.internal.SingleCheck;
import haf.StorageRequestHandler;
import haf.SubscriptionRequestHandler;
import haf.SubscriptionUiComponent;
import haf.SyncRequestHandler;
import haf.TicketRenderingComponent;
import haf.TConnectRequestHandler;
import haf.TicketRequestHandler;
import haf.TicketSecurityType;
import haf.TimeProvider;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkManager;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry type with no state of its own; callers go through factory() and then Factory.create to get
 * a working component.
 */
public final class DaggerMainComponent {
  /**
   * Private so the type is only used through its static factory() method.
   */
  private DaggerMainComponent() {
  }

  /**
   * Each call returns a new, stateless Factory; the 0 only selects the public int constructor,
   * which forwards to the private no-argument one.
   */
  public static MainComponent.Factory factory() {
    return new Factory(0);
  }

  /**
   * Implements the component's factory interface; create is its only real work, so one Factory may
   * be used to build several independent components.
   */
  public static final class Factory implements MainComponent.Factory {
    /**
     * The int is ignored; the constructor exists so that factory() can reach the private
     * constructor below.
     */
    public Factory(int unused) {
      this();
    }

    /**
     * Every call builds a fresh component with new DatabaseModule and SharedPrefsModule instances,
     * so each component keeps its own cached copies of the scoped objects (database, preferences,
     * session and so on); two components built from the same context do not share them.
     */
    @Override
    public MainComponent create(Context appContext, CoroutineScope scope) {
      // getClass() on a null reference throws NullPointerException, so a null context or scope
      // fails here before any module or provider is created.
      appContext.getClass();
      scope.getClass();
      // The trailing 0 picks MainComponentImpl's public constructor, which forwards to the private
      // one that stores the arguments and runs both initialize methods.
      return new MainComponentImpl(new DatabaseModule(), new SharedPrefsModule(), appContext, scope, 0);
    }

    private Factory() {
    }
  }

  /**
   * Holds one Provider field per binding that other bindings or inject methods reach through
   * providers, plus private helper methods that build objects directly; fields are filled only by
   * initialize and initialize2 and are not reassigned afterwards.
   */
  public static final class MainComponentImpl implements MainComponent {
    private Provider<AccountDeletionViewModel> accountDeletionViewModelProvider;

    /**
     * Wraps the exact context passed to create; every get() returns that same object, and it is
     * shared by nearly every factory built in initialize.
     */
    private Provider<Context> appContextProvider;

    /**
     * Assisted factory handed to BackendListFragment instead of the shared view-model factory; it
     * is built over backendListViewModelProvider.
     */
    private Provider<BackendListViewModelModule.BackendListViewModelFactory> backendListViewModelFactoryProvider;

    /**
     * Kept as the concrete factory type because the assisted-factory wrapper in initialize2 takes
     * it in that form.
     */
    private BackendListViewModel_Factory backendListViewModelProvider;

    private Provider<BaseCartViewModel> baseCartViewModelProvider;

    private Provider<BuyRequestUseCase> buyRequestUseCaseProvider;

    private Provider<CartContextStorage> cartContextStorageProvider;

    private Provider<CategoryRepositoryImpl> categoryRepositoryImplProvider;

    private Provider<CoilDrawableWrapper> coilDrawableWrapperProvider;

    private Provider<ConnectTripWithTicketMetaUseCaseImpl> connectTripWithTicketMetaUseCaseImplProvider;

    private Provider<CreditInfoDao> creditInfoDaoProvider;

    private Provider<CreditListViewModel> creditListViewModelProvider;

    private Provider<CreditRepositoryImpl> creditRepositoryImplProvider;

    private Provider<CustomerDataViewModel> customerDataViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<ExceptionHandlingUiComponent> exceptionHandlingUiComponentProvider;

    private Provider<ExternalProductViewModel> externalProductViewModelProvider;

    /**
     * Supplies FavoriteManager.Factory objects to ProductFragment and ExternalProductFragment; it
     * is built in initialize2 over favoriteManagerProvider.
     */
    private Provider<FavoriteManager.Factory> factoryProvider;

    /**
     * Supplies ProductListViewModel.Factory; it is the single value in the saved-state factory map
     * keyed by ProductListViewModel.class.
     */
    private Provider<ProductListViewModel.Factory> factoryProvider2;

    /**
     * Supplies MobileShopViewModelSavedStateHandleFactory.Factory, which
     * inject(ProductListFragment) hands to the fragment; it combines both view-model maps.
     */
    private Provider<MobileShopViewModelSavedStateHandleFactory.Factory> factoryProvider3;

    private Provider<FavoriteDao> favoriteDaoProvider;

    private Provider<FavoriteListViewModel> favoriteListViewModelProvider;

    private FavoriteManager_Factory favoriteManagerProvider;

    private Provider<FavoriteRepositoryImpl> favoriteRepositoryImplProvider;

    private Provider<FavoriteRepositoryWrapperImpl> favoriteRepositoryWrapperImplProvider;

    private Provider<File> fileDirProvider;

    private Provider<FillCategoryTreeWithProductsUseCaseImpl> fillCategoryTreeWithProductsUseCaseImplProvider;

    private Provider<ForgotPasswordRequestHandler> forgotPasswordHandlerProvider;

    private Provider<AccountDeletionRequestHandler> getAccountDeletionRequestHandlerProvider;

    private Provider<CartPriceRequestHandler> getCartPriceRequestHandlerProvider;

    private Provider<CustomerDataRequestHandler> getCustomerDataRequestHandlerProvider;

    private Provider<ProductRequestHandler> getProductRequestHandlerProvider;

    private Provider<ReceiptRequestHandler> getReceiptRequestHandlerProvider;

    private Provider<SubscriptionRequestHandler> getSubscriptionRequestHandlerProvider;

    private Provider<TConnectRequestHandler> getTConnectRequestHandlerProvider;

    private Provider<HtaccessDao> htaccesDaoProvider;

    private Provider<HtaccessRepositoryImpl> htaccessRepositoryImplProvider;

    private Provider<InfoOptionViewModel> infoOptionViewModelProvider;

    private Provider<InvocationDao> invocationDaoProvider;

    private Provider<InvocationListViewModel> invocationListViewModelProvider;

    private Provider<InvocationRepositoryImpl> invocationRepositoryImplProvider;

    private Provider<LocationDao> locationDaoProvider;

    private Provider<LocationRepositoryImpl> locationRepositoryImplProvider;

    private Provider<LocationViewModel> locationViewModelProvider;

    private Provider<LoginRequestHandler> loginHandlerProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<LogoutHelper> logoutHelperProvider;

    /**
     * Map from view-model class to its provider with 23 entries; the shared view-model factory and
     * the saved-state factory both receive this same map provider.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * One-entry map used by the saved-state view-model factory; its only key is
     * ProductListViewModel.class.
     */
    private Provider<Map<Class<? extends ViewModel>, SavedStateViewModelFactory<?>>> mapOfClassOfAndSavedStateViewModelFactoryOfProvider;

    private Provider<MessageDao> messageDaoProvider;

    private Provider<MessageRepositoryImpl> messageRepositoryImplProvider;

    private Provider<MessageViewModel> messageViewModelProvider;

    private Provider<TicketMetaDao> metaDaoProvider;

    private Provider<GetTicketSecurityProviderUseCase> mobilePlusSecurityProvider;

    /**
     * Holds a DelegateFactory until the end of initialize, when it is pointed at the cached
     * session provider; afterwards every get() returns the one session instance of this component.
     */
    private Provider<MobileShopSession> mobileShopSessionProvider;

    private Provider<MobileShopSubscriptionUseCases> mobileShopSubscriptionUseCasesProvider;

    private Provider<MobileShopViewModelFactory> mobileShopViewModelFactoryProvider;

    private MobileShopViewModelSavedStateHandleFactory_Factory mobileShopViewModelSavedStateHandleFactoryProvider;

    /**
     * Cached with DoubleCheck, so the network component is built once, on the first get(); every
     * request-handler provider and helper in this class derives its handler from it.
     */
    private Provider<NetworkComponent> networkComponentProvider;

    /**
     * Cached, so the ticket, product, storage, log and time code all see one NetworkTimeUtilsImpl
     * per component.
     */
    private Provider<NetworkTimeUtilsImpl> networkTimeUtilsImplProvider;

    private Provider<NopTicketSecurityProvider> nopTicketSecurityProvider;

    private Provider<PaymentMethodAppearanceMapper> paymentMethodAppearanceMapperProvider;

    private Provider<PaymentMethodHandler> paymentMethodHandlerProvider;

    private Provider<PaymentRequestHandler> paymentRequestHandlerProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    private Provider<ProceedButtonChangeUseCaseImpl> proceedButtonChangeUseCaseImplProvider;

    private Provider<BaseProductDao> productDaoProvider;

    private Provider<ProductDescriptionAssembler> productDescriptionAssemblerProvider;

    private ProductListViewModel_Factory productListViewModelProvider;

    private Provider<ProductPresetDao> productPresetDaoProvider;

    private Provider<ProductPresetRepositoryImpl> productPresetRepositoryImplProvider;

    private Provider<ProductRepositoryImpl> productRepositoryImplProvider;

    private Provider<ProductViewModel> productViewModelProvider;

    private Provider<ProductVoucherViewModel> productVoucherViewModelProvider;

    private Provider<ExceptionHandler> provideInformativeExceptionHandlerProvider;

    /**
     * Cached database provider; every DAO provider and DAO helper method reads it, so the first
     * DAO request anywhere opens the database and later ones reuse it.
     */
    private Provider<MobileShopRoomDatabase> provideRoomDatabaseProvider;

    /**
     * Cached SharedPreferences; SharedPrefsWrapper objects are created anew in many places, but
     * all wrap this one preferences instance.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<QuickCheckoutPaymentRepositoryImpl> quickCheckoutPaymentRepositoryImplProvider;

    private Provider<ReceiptViewModel> receiptViewModelProvider;

    private Provider<ResourceDao> resourceDaoProvider;

    private Provider<ResourceRepositoryImpl> resourceRepositoryImplProvider;

    private Provider<ResourceRepositoryWrapper> resourceRepositoryWrapperProvider;

    /**
     * Hands out the scope given to create; only the subscription use cases receive it through a
     * provider, other consumers get the scope field directly.
     */
    private Provider<CoroutineScope> scopeProvider;

    private Provider<SeasonTicketListViewModel> seasonTicketListViewModelProvider;

    private Provider<SeasonTicketManagementViewModel> seasonTicketManagementViewModelProvider;

    private Provider<SeasonTicketRepositoryImpl> seasonTicketRepositoryImplProvider;

    /**
     * Security provider factory over the app context, passed to the product matchers and to the
     * favorite and product-list view models; getTicketSecurityProvider calls the module directly
     * instead of using this field.
     */
    private Provider<TicketSecurityProvider> securityProvider;

    private Provider<SemesterDao> semesterDaoProvider;

    private Provider<SemesterRepositoryImpl> semesterRepositoryImplProvider;

    private Provider<Set<ExceptionHandler>> setOfExceptionUiHandlerProvider;

    private Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

    private Provider<StorableProductRepositoryImpl> storableProductRepositoryImplProvider;

    private Provider<StorageDao> storageDaoProvider;

    private Provider<StorageRequestHandler> storageHandlerProvider;

    private Provider<StorageRepositoryImpl> storageRepositoryImplProvider;

    private Provider<SummaryViewModel> summaryViewModelProvider;

    private Provider<TConnectBrowserViewModel> tConnectBrowserViewModelProvider;

    private Provider<TConnectClientListViewModel> tConnectClientListViewModelProvider;

    private Provider<TConnectRepositoryImpl> tConnectRepositoryImplProvider;

    private Provider<TConnectServerDao> tconnectDaoProvider;

    private Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider;

    private Provider<TickeosLibraryProductPresetMatcher> tickeosLibraryProductPresetMatcherProvider;

    private Provider<TicketDao> ticketDaoProvider;

    private Provider<TicketViewModelModule.TicketListViewModelFactory> ticketListViewModelFactoryProvider;

    private TicketListViewModel_Factory ticketListViewModelProvider;

    private Provider<TicketMetaRepositoryImpl> ticketMetaRepositoryImplProvider;

    private Provider<TicketRepositoryImpl> ticketRepositoryImplProvider;

    private Provider<TicketUserDao> ticketUserDaoProvider;

    private Provider<TicketUserEditViewModel> ticketUserEditViewModelProvider;

    private Provider<TicketUserListViewModel> ticketUserListViewModelProvider;

    private Provider<TicketUserRepositoryImpl> ticketUserRepositoryImplProvider;

    /**
     * Not cached: each get() asks the time-provider module again with the app context.
     */
    private Provider<TimeProvider> timeProvider;

    private Provider<TimeProviderImpl> timeProviderImplProvider;

    private Provider<TopSellerDao> topSellerDaoProvider;

    private Provider<TopSellerRepositoryImpl> topSellerRepositoryImplProvider;

    private Provider<TripDao> tripDaoProvider;

    private Provider<TripViewModelModule.TripFragmentViewModelFactory> tripFragmentViewModelFactoryProvider;

    private TripFragmentViewModel_Factory tripFragmentViewModelProvider;

    private Provider<TripRepositoryImpl> tripRepositoryImplProvider;

    private Provider<WorkManager> workManagerProvider;

    private final MainComponentImpl mainComponentImpl = this;

    /**
     * Passed to every DAO factory method together with the cached database.
     */
    private final DatabaseModule databaseModule;

    /**
     * Same scope object as passed to create; handed straight to ResubmitMailAction,
     * StorageRepositoryWrapperImpl and TConnectClientAuthRequestWrapper.
     */
    private final CoroutineScope scope;

    private final Context appContext;

    /**
     * Public entry used by Factory.create; the int is ignored and everything is forwarded to the
     * private constructor.
     */
    public MainComponentImpl(DatabaseModule databaseModule, SharedPrefsModule sharedPrefsModule,
        Context appContext, CoroutineScope scope, int unused) {
      this(databaseModule, sharedPrefsModule, appContext, scope);
    }

    /**
     * Like every DAO helper here, asks the module for a DAO from the cached database on each call;
     * the DAO object itself is not cached by this class.
     */
    private BaseProductDao baseProductDao() {
      return DatabaseModule_ProductDaoFactory.productDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private CreditInfoDao creditInfoDao() {
      return DatabaseModule_CreditInfoDaoFactory.creditInfoDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Returns a new repository over a new DAO each call, so BuyRequest and TicketSyncWorker each
     * get their own instance.
     */
    private CreditRepositoryImpl creditRepositoryImpl() {
      return new CreditRepositoryImpl(creditInfoDao());
    }

    /**
     * Resolving networkComponentProvider here builds the network component on first use, which in
     * turn may read the session through the delegate.
     */
    private CustomerCurrentRequestHandler customerCurrentRequestHandler() {
      return NetworkModule_Companion_GetCustomerCurrentHandlerFactory.getCustomerCurrentHandler(networkComponentProvider.get());
    }

    private EmailRequestHandler emailRequestHandler() {
      return NetworkModule_Companion_GetEmailRequestHandlerFactory.getEmailRequestHandler(networkComponentProvider.get());
    }

    private FavoriteDao favoriteDao() {
      return DatabaseModule_FavoriteDaoFactory.favoriteDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Builds a whole product repository as well (product DAO plus the shared network time
     * utilities), so each favorite repository carries its own ProductRepositoryImpl.
     */
    private FavoriteRepositoryImpl favoriteRepositoryImpl() {
      return new FavoriteRepositoryImpl(favoriteDao(), productRepositoryImpl());
    }

    /**
     * Asks the module for the directory on each call; ticketUserRepositoryImpl uses it, while
     * fileDirProvider serves the provider-based path.
     */
    private File file() {
      return TicketUserModule_Companion_FileDirFactory.fileDir(appContext);
    }

    private HolidayDao holidayDao() {
      return DatabaseModule_HolidayDaoFactory.holidayDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Combines the holiday DAO with the object returned by the zone-id factory's create(); used
     * only by the manifest sync worker.
     */
    private HolidayRepositoryImpl holidayRepositoryImpl() {
      return new HolidayRepositoryImpl(holidayDao(), MobilityTicketModule_Companion_ZoneIdFactory.create());
    }

    private HtaccessDao htaccessDao() {
      return DatabaseModule_HtaccesDaoFactory.htaccesDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Wraps a fresh htaccess repository; the header use case and the repository injected next to
     * it into a worker are separate objects.
     */
    private HtaccessHeaderUseCaseImpl htaccessHeaderUseCaseImpl() {
      return new HtaccessHeaderUseCaseImpl(htaccessRepositoryImpl());
    }

    private HtaccessRepositoryImpl htaccessRepositoryImpl() {
      return new HtaccessRepositoryImpl(htaccessDao());
    }

    /**
     * Order matters: later statements read providers assigned inline by earlier ones, such as
     * appContextProvider and provideRoomDatabaseProvider in the first statement. No get() is
     * called anywhere in this method, so nothing is built yet and the session delegate may still
     * be empty while it runs.
     */
    private void initialize(DatabaseModule databaseModule, SharedPrefsModule sharedPrefsModule,
        Context appContext, CoroutineScope scope) {
      // Assigns appContextProvider as a side effect of building the database provider; DoubleCheck
      // makes the database a single instance per component.
      provideRoomDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomDatabaseFactory.create(databaseModule,
          appContextProvider = InstanceFactory.create(appContext)));
      // The SharedPreferences provider is cached, but sharedPrefsWrapperProvider is not, so each
      // get() on it yields a new wrapper over the same preferences.
      sharedPrefsWrapperProvider = SharedPrefsWrapper_Factory.create(provideSharedPreferencesProvider = DoubleCheck.provider(SharedPrefsModule_ProvideSharedPreferencesFactory.create(sharedPrefsModule,
          appContextProvider)), (Provider) CoDispatchersImpl_Factory.create());
      // This provider is not cached; the network component, session, security and subscription
      // providers each ask it when they need a time provider.
      timeProvider = NetworkTimeModule_Companion_TimeProviderFactory.create(appContextProvider);
      // The session is bound later, the network component already needs its provider.
      DelegateFactory sessionDelegate = (DelegateFactory) (this.mobileShopSessionProvider = new DelegateFactory<>());
      // The network component factory receives the empty session delegate rather than a session,
      // which lets it be wired now even though the session itself needs the login handler built
      // from this network component.
      loginHandlerProvider = NetworkModule_Companion_LoginHandlerFactory.create(networkComponentProvider = DoubleCheck.provider(NetworkModule_Companion_NetworkComponentFactory.create(appContextProvider,
          timeProvider, sessionDelegate)));
      storageDaoProvider = DatabaseModule_StorageDaoFactory.create(databaseModule, provideRoomDatabaseProvider);
      storageHandlerProvider = NetworkModule_Companion_StorageHandlerFactory.create(networkComponentProvider);
      Provider networkTimeUtils = networkTimeUtilsImplProvider = DoubleCheck.provider(NetworkTimeUtilsImpl_Factory.create(timeProvider));
      // Receives the session delegate while it is still empty; that is allowed because the
      // delegate is only read when a storage repository is actually requested.
      storageRepositoryImplProvider = StorageRepositoryImpl_Factory.create(this.mobileShopSessionProvider,
          storageDaoProvider, storageHandlerProvider, networkTimeUtils, (Provider) CoDispatchersImpl_Factory.create());
      metaDaoProvider = DatabaseModule_MetaDaoFactory.create(databaseModule, provideRoomDatabaseProvider);
      // Not cached, so each get() builds a new TimeProviderImpl around the shared network time
      // utilities.
      timeProviderImplProvider = TimeProviderImpl_Factory.create((Provider) networkTimeUtilsImplProvider);
      ticketMetaRepositoryImplProvider = TicketMetaRepositoryImpl_Factory.create(metaDaoProvider,
          (Provider) CoDispatchersImpl_Factory.create(), (Provider) timeProviderImplProvider);
      // The ticket repository provider pulls a new meta repository from the unscoped meta provider
      // on every get().
      ticketRepositoryImplProvider = TicketRepositoryImpl_Factory.create(ticketDaoProvider = DatabaseModule_TicketDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider), (Provider) ticketMetaRepositoryImplProvider);
      creditRepositoryImplProvider = CreditRepositoryImpl_Factory.create(creditInfoDaoProvider = DatabaseModule_CreditInfoDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider));
      tripRepositoryImplProvider = TripRepositoryImpl_Factory.create(tripDaoProvider = DatabaseModule_TripDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider));
      topSellerRepositoryImplProvider = TopSellerRepositoryImpl_Factory.create(topSellerDaoProvider = DatabaseModule_TopSellerDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider));
      // Cached, so login, summary and payment fragments, several view models and the backend
      // change use case all see the same cart context.
      Provider cartContextStorage = cartContextStorageProvider = DoubleCheck.provider(CartContextStorage_Factory.create(appContextProvider,
          sharedPrefsWrapperProvider));
      // Receives providers of seven repositories and the cart context; because the storage
      // repository needs the session, this closes a cycle session, logout helper, storage
      // repository, session, which the delegate breaks.
      logoutHelperProvider = LogoutHelper_Factory.create(appContextProvider, (Provider) storageRepositoryImplProvider,
          (Provider) ticketMetaRepositoryImplProvider, (Provider) ticketRepositoryImplProvider,
          (Provider) creditRepositoryImplProvider, (Provider) tripRepositoryImplProvider,
          (Provider) topSellerRepositoryImplProvider, cartContextStorage, (Provider) CoDispatchersImpl_Factory.create());
      quickCheckoutPaymentRepositoryImplProvider = QuickCheckoutPaymentRepositoryImpl_Factory.create(sharedPrefsWrapperProvider);
      // Local alias of the session field, still holding the empty DelegateFactory at this point.
      Provider<MobileShopSession> mobileShopSessionProvider = this.mobileShopSessionProvider;
      // The real session provider, cached so a single session exists per component; it needs the
      // login handler and logout helper, both of which lead back to the session through the
      // delegate.
      Provider session = DoubleCheck.provider(MobileShopSession_Factory.create(appContextProvider, sharedPrefsWrapperProvider,
          loginHandlerProvider, logoutHelperProvider, timeProvider, (Provider) CoDispatchersImpl_Factory.create(),
          (Provider) quickCheckoutPaymentRepositoryImplProvider));
      DelegateFactory delegate = (DelegateFactory) mobileShopSessionProvider;
      // After this call every holder of the delegate resolves to the cached session;
      // DelegateFactory refuses to be set twice, so this must stay the only assignment.
      delegate.setDelegatedProvider(session);
      // Security provider use case for MobilePlus tickets; not cached, so the map built in
      // mapOfClassOfAndProviderOfGetTicketSecurityProviderUseCase hands out new instances.
      mobilePlusSecurityProvider = MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory.create(appContextProvider,
          timeProvider);
      // Shared factory instance held in a holder class, reused instead of creating a new factory.
      NopTicketSecurityProviderFactory nopFactory = NopTicketSecurityProviderFactory.InstanceHolder.INSTANCE;
      Provider nopProvider = nopFactory;
      // Wrapped in a SingleCheck unless the provider is already scoped.
      nopTicketSecurityProvider = SingleCheck.provider(nopProvider);
      provideInformativeExceptionHandlerProvider = ExceptionUiHandlersModule_Companion_ProvideInformativeExceptionHandlerFactory.create(appContextProvider);
      // Sized for the one handler added below. The collection-provider list stays empty, so the
      // resulting set holds exactly the informative exception handler.
      // This set provider feeds the UI component factory; nothing else in this component reads
      // setOfExceptionUiHandlerProvider.
      SetFactory exceptionHandlers = SetFactory.builder(1, 0).addProvider(provideInformativeExceptionHandlerProvider).build();
      setOfExceptionUiHandlerProvider = exceptionHandlers;
      // The UI component factory receives the one-handler set provider; wrapping it in SingleCheck
      // below makes getExceptionHandlingUiComponent return a cached component.
      ExceptionHandlingUiComponentFactory uiComponentFactory = new ExceptionHandlingUiComponentFactory(exceptionHandlers);
      Provider uiComponentProvider = uiComponentFactory;
      exceptionHandlingUiComponentProvider = SingleCheck.provider(uiComponentProvider);
      // Wraps the caller's scope so it can be passed where a Provider is required.
      scopeProvider = InstanceFactory.create(scope);
      getSubscriptionRequestHandlerProvider = NetworkModule_Companion_GetSubscriptionRequestHandlerFactory.create(networkComponentProvider);
      coilDrawableWrapperProvider = CoilDrawableWrapper_Factory.create(appContextProvider);
      // The cast keeps the concrete factory type for the typed arguments below while the field
      // keeps the generic Provider type.
      ResourceRepositoryImpl_Factory resourceRepositoryFactory = (ResourceRepositoryImpl_Factory) (resourceRepositoryImplProvider = ResourceRepositoryImpl_Factory.create(resourceDaoProvider = DatabaseModule_ResourceDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider)));
      // Builds the resource wrapper provider inline; the login view model reuses
      // resourceRepositoryWrapperProvider, and the appearance mapper combines it with the image
      // wrapper.
      PaymentMethodAppearanceMapper_Factory appearanceMapperFactory = (PaymentMethodAppearanceMapper_Factory) (paymentMethodAppearanceMapperProvider = PaymentMethodAppearanceMapper_Factory.create(resourceRepositoryWrapperProvider = ResourceRepositoryWrapper_Factory.create(appContextProvider,
          (Provider) resourceRepositoryFactory, (Provider) CoDispatchersImpl_Factory.create()), coilDrawableWrapperProvider));
      // Cached, so getSubscriptionUiComponent builds new UI components over one shared set of
      // subscription use cases.
      mobileShopSubscriptionUseCasesProvider = DoubleCheck.provider(MobileShopSubscriptionUseCases_Factory.create(scopeProvider,
          getSubscriptionRequestHandlerProvider, coilDrawableWrapperProvider, appearanceMapperFactory, timeProvider,
          this.mobileShopSessionProvider));
      // Assigns locationRepositoryImplProvider inline; the location view model below reuses it.
      baseCartViewModelProvider = BaseCartViewModel_Factory.create((Provider) (locationRepositoryImplProvider = LocationRepositoryImpl_Factory.create(locationDaoProvider = DatabaseModule_LocationDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider))));
      // Unscoped product repository provider used by nearly every view model; each get() creates a
      // new repository over a new DAO.
      productRepositoryImplProvider = ProductRepositoryImpl_Factory.create(productDaoProvider = DatabaseModule_ProductDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider), (Provider) networkTimeUtilsImplProvider);
      categoryRepositoryImplProvider = CategoryRepositoryImpl_Factory.create(sharedPrefsWrapperProvider,
          (Provider) CoDispatchersImpl_Factory.create());
      DashboardViewModelModule_Companion_WorkManagerFactory workManagerFactory = (DashboardViewModelModule_Companion_WorkManagerFactory) (workManagerProvider = DashboardViewModelModule_Companion_WorkManagerFactory.create(appContextProvider));
      // The cast keeps the work manager factory typed for CreditListViewModel_Factory, while
      // workManagerProvider is reused by the dashboard and ticket list view models.
      creditListViewModelProvider = CreditListViewModel_Factory.create((Provider) creditRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) categoryRepositoryImplProvider, workManagerFactory);
      favoriteRepositoryImplProvider = FavoriteRepositoryImpl_Factory.create(favoriteDaoProvider = DatabaseModule_FavoriteDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider), (Provider) productRepositoryImplProvider);
      fillCategoryTreeWithProductsUseCaseImplProvider = FillCategoryTreeWithProductsUseCaseImpl_Factory.create((Provider) categoryRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) networkTimeUtilsImplProvider);
      // Dashboard view model depends on eleven providers; the repositories are all unscoped, so
      // each dashboard view model gets its own repository instances.
      dashboardViewModelProvider = DashboardViewModel_Factory.create((Provider) categoryRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) topSellerRepositoryImplProvider,
          (Provider) tripRepositoryImplProvider, (Provider) ticketMetaRepositoryImplProvider,
          (Provider) CoDispatchersImpl_Factory.create(), (Provider) favoriteRepositoryImplProvider,
          (Provider) fillCategoryTreeWithProductsUseCaseImplProvider, (Provider) creditRepositoryImplProvider,
          workManagerProvider, (Provider) networkTimeUtilsImplProvider);
      // The handler factory is kept typed in a local because AccountDeletionViewModel_Factory
      // takes it with that type.
      NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory accountDeletionHandlerFactory = (NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory) (getAccountDeletionRequestHandlerProvider = NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory.create(networkComponentProvider));
      accountDeletionViewModelProvider = AccountDeletionViewModel_Factory.create(this.mobileShopSessionProvider,
          accountDeletionHandlerFactory);
      externalProductViewModelProvider = ExternalProductViewModel_Factory.create((Provider) favoriteRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) CoDispatchersImpl_Factory.create());
      securityProvider = TicketSecurityModule_Companion_SecurityProviderFactory.create(appContextProvider);
      favoriteListViewModelProvider = FavoriteListViewModel_Factory.create((Provider) favoriteRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) CoDispatchersImpl_Factory.create(), securityProvider);
      // Assigns both the invocation DAO and repository providers inline for the debug invocation
      // list.
      invocationListViewModelProvider = InvocationListViewModel_Factory.create((Provider) (invocationRepositoryImplProvider = InvocationRepositoryImpl_Factory.create(invocationDaoProvider = DatabaseModule_InvocationDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider))));
      // tConnectRepositoryImplProvider, set here, is also used by the login, product, ticket list
      // and browser view models.
      infoOptionViewModelProvider = InfoOptionViewModel_Factory.create((Provider) (tConnectRepositoryImplProvider = TConnectRepositoryImpl_Factory.create(tconnectDaoProvider = DatabaseModule_TconnectDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider))));
      locationViewModelProvider = LocationViewModel_Factory.create((Provider) locationRepositoryImplProvider);
      NetworkModule_Companion_ForgotPasswordHandlerFactory forgotPasswordHandlerFactory = (NetworkModule_Companion_ForgotPasswordHandlerFactory) (forgotPasswordHandlerProvider = NetworkModule_Companion_ForgotPasswordHandlerFactory.create(networkComponentProvider));
      // Receives the resource wrapper provider from the appearance mapper chain and the login
      // handler shared with the session.
      loginViewModelProvider = LoginViewModel_Factory.create((Provider) tConnectRepositoryImplProvider,
          resourceRepositoryWrapperProvider, loginHandlerProvider, forgotPasswordHandlerFactory, sharedPrefsWrapperProvider,
          (Provider) CoDispatchersImpl_Factory.create());
      // Message view model gets a message repository, preferences wrapper and the shared time
      // utilities.
      messageViewModelProvider = MessageViewModel_Factory.create((Provider) (messageRepositoryImplProvider = MessageRepositoryImpl_Factory.create(messageDaoProvider = DatabaseModule_MessageDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider))), sharedPrefsWrapperProvider, (Provider) networkTimeUtilsImplProvider);
      // Cart price handler provider shared by the product voucher, product, summary and payment
      // view models.
      getCartPriceRequestHandlerProvider = NetworkModule_Companion_GetCartPriceRequestHandlerFactory.create(networkComponentProvider);
      productVoucherViewModelProvider = ProductVoucherViewModel_Factory.create((Provider) CoDispatchersImpl_Factory.create(),
          (Provider) productRepositoryImplProvider, getCartPriceRequestHandlerProvider, cartContextStorageProvider,
          this.mobileShopSessionProvider);
      semesterRepositoryImplProvider = SemesterRepositoryImpl_Factory.create(semesterDaoProvider = DatabaseModule_SemesterDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider));
      tickeosLibraryProductMatcherProvider = TickeosLibraryProductMatcher_Factory.create((Provider) productRepositoryImplProvider,
          securityProvider);
      ProductPresetRepositoryImpl_Factory productPresetRepositoryFactory = (ProductPresetRepositoryImpl_Factory) (productPresetRepositoryImplProvider = ProductPresetRepositoryImpl_Factory.create(productPresetDaoProvider = DatabaseModule_ProductPresetDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider)));
      // The preset repository factory from the line above feeds the preset matcher together with
      // product repository, time utilities and security provider.
      tickeosLibraryProductPresetMatcherProvider = TickeosLibraryProductPresetMatcher_Factory.create((Provider) productRepositoryImplProvider,
          (Provider) productPresetRepositoryFactory, (Provider) networkTimeUtilsImplProvider, securityProvider);
      // paymentMethodHandlerProvider is assigned inline here and reused by the summary view model
      // at the end of this method.
      proceedButtonChangeUseCaseImplProvider = ProceedButtonChangeUseCaseImpl_Factory.create(paymentMethodHandlerProvider = PaymentMethodHandler_Factory.create(appContextProvider));
      BuyRequestUseCase_Factory buyRequestUseCaseFactory = (BuyRequestUseCase_Factory) (buyRequestUseCaseProvider = BuyRequestUseCase_Factory.create(appContextProvider,
          this.mobileShopSessionProvider));
      // Product view model with fourteen dependencies; its buy-request use case factory is passed
      // typed from the local above.
      productViewModelProvider = ProductViewModel_Factory.create((Provider) creditRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) topSellerRepositoryImplProvider,
          (Provider) favoriteRepositoryImplProvider, (Provider) tConnectRepositoryImplProvider,
          (Provider) semesterRepositoryImplProvider, tickeosLibraryProductMatcherProvider,
          tickeosLibraryProductPresetMatcherProvider, cartContextStorageProvider,
          getCartPriceRequestHandlerProvider, this.mobileShopSessionProvider, sharedPrefsWrapperProvider,
          proceedButtonChangeUseCaseImplProvider, buyRequestUseCaseFactory);
      htaccessRepositoryImplProvider = HtaccessRepositoryImpl_Factory.create(htaccesDaoProvider = DatabaseModule_HtaccesDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider));
      getReceiptRequestHandlerProvider = NetworkModule_Companion_GetReceiptRequestHandlerFactory.create(networkComponentProvider);
      // Receipt view model combines htaccess data with the receipt request handler.
      receiptViewModelProvider = ReceiptViewModel_Factory.create((Provider) htaccessRepositoryImplProvider,
          (Provider) CoDispatchersImpl_Factory.create(), getReceiptRequestHandlerProvider);
      seasonTicketRepositoryImplProvider = SeasonTicketRepositoryImpl_Factory.create((Provider) CoDispatchersImpl_Factory.create(),
          (Provider) storageRepositoryImplProvider);
      getProductRequestHandlerProvider = NetworkModule_Companion_GetProductRequestHandlerFactory.create(networkComponentProvider);
      // Storable products come from the network product handler; both season-ticket view models
      // reuse this provider.
      storableProductRepositoryImplProvider = StorableProductRepositoryImpl_Factory.create((Provider) CoDispatchersImpl_Factory.create(),
          getProductRequestHandlerProvider);
      ProductDescriptionAssembler_Factory productDescriptionAssemblerFactory = (ProductDescriptionAssembler_Factory) (productDescriptionAssemblerProvider = ProductDescriptionAssembler_Factory.create(appContextProvider));
      // The description assembler is passed in the concrete factory type kept in the local above.
      seasonTicketManagementViewModelProvider = SeasonTicketManagementViewModel_Factory.create((Provider) seasonTicketRepositoryImplProvider,
          (Provider) productRepositoryImplProvider, (Provider) storableProductRepositoryImplProvider, productDescriptionAssemblerFactory,
          (Provider) CoDispatchersImpl_Factory.create());
      seasonTicketListViewModelProvider = SeasonTicketListViewModel_Factory.create((Provider) storableProductRepositoryImplProvider,
          (Provider) networkTimeUtilsImplProvider);
      NetworkModule_Companion_GetTConnectRequestHandlerFactory tConnectRequestHandlerFactory = (NetworkModule_Companion_GetTConnectRequestHandlerFactory) (getTConnectRequestHandlerProvider = NetworkModule_Companion_GetTConnectRequestHandlerFactory.create(networkComponentProvider));
      tConnectBrowserViewModelProvider = TConnectBrowserViewModel_Factory.create((Provider) tConnectRepositoryImplProvider,
          tConnectRequestHandlerFactory, this.mobileShopSessionProvider);
      tConnectClientListViewModelProvider = TConnectClientListViewModel_Factory.create(getTConnectRequestHandlerProvider);
      fileDirProvider = TicketUserModule_Companion_FileDirFactory.create(appContextProvider);
      DatabaseModule_TicketUserDaoFactory ticketUserDaoFactory = (DatabaseModule_TicketUserDaoFactory) (ticketUserDaoProvider = DatabaseModule_TicketUserDaoFactory.create(databaseModule,
          provideRoomDatabaseProvider));
      // The ticket user repository provider is built inline from the file directory, DAO and
      // favorite repository providers, and the edit view model below reuses it.
      ticketUserListViewModelProvider = TicketUserListViewModel_Factory.create((Provider) (ticketUserRepositoryImplProvider = TicketUserRepositoryImpl_Factory.create(fileDirProvider,
          ticketUserDaoFactory, (Provider) favoriteRepositoryImplProvider)));
      ticketUserEditViewModelProvider = TicketUserEditViewModel_Factory.create((Provider) ticketUserRepositoryImplProvider,
          (Provider) CoDispatchersImpl_Factory.create());
      // Last step of the first half; summary view model needs the cart price handler, session,
      // cart context and payment method handler wired above.
      summaryViewModelProvider = SummaryViewModel_Factory.create(getCartPriceRequestHandlerProvider,
          this.mobileShopSessionProvider, cartContextStorageProvider,
          (Provider) CoDispatchersImpl_Factory.create(), paymentMethodHandlerProvider);
    }

    /**
     * Must run after initialize: it reads networkComponentProvider, cartContextStorageProvider,
     * getCartPriceRequestHandlerProvider, the session delegate and all view-model providers, which
     * would otherwise still be null.
     */
    private void initialize2(DatabaseModule databaseModule, SharedPrefsModule sharedPrefsModule,
        Context appContext, CoroutineScope scope) {
      paymentViewModelProvider = PaymentViewModel_Factory.create(paymentRequestHandlerProvider = NetworkModule_Companion_PaymentRequestHandlerFactory.create(networkComponentProvider),
          cartContextStorageProvider, getCartPriceRequestHandlerProvider, mobileShopSessionProvider);
      getCustomerDataRequestHandlerProvider = NetworkModule_Companion_GetCustomerDataRequestHandlerFactory.create(networkComponentProvider);
      customerDataViewModelProvider = CustomerDataViewModel_Factory.create((Provider) CoDispatchersImpl_Factory.create(),
          getCustomerDataRequestHandlerProvider);
      // Capacity 23 matches the 23 put calls below; a view-model class absent from this map cannot
      // be created by the shared view-model factory.
      MapProviderFactory.Builder viewModels = MapProviderFactory.builder(23);
      viewModels.put(BaseCartViewModel.class, baseCartViewModelProvider);
      viewModels.put(CreditListViewModel.class, creditListViewModelProvider);
      viewModels.put(DashboardViewModel.class, dashboardViewModelProvider);
      viewModels.put(AccountDeletionViewModel.class, accountDeletionViewModelProvider);
      viewModels.put(ExternalProductViewModel.class, externalProductViewModelProvider);
      viewModels.put(FavoriteListViewModel.class, favoriteListViewModelProvider);
      viewModels.put(InvocationListViewModel.class, invocationListViewModelProvider);
      viewModels.put(InfoOptionViewModel.class, infoOptionViewModelProvider);
      viewModels.put(LocationViewModel.class, locationViewModelProvider);
      viewModels.put(LoginViewModel.class, loginViewModelProvider);
      viewModels.put(MessageViewModel.class, messageViewModelProvider);
      viewModels.put(ProductVoucherViewModel.class, productVoucherViewModelProvider);
      viewModels.put(ProductViewModel.class, productViewModelProvider);
      viewModels.put(ReceiptViewModel.class, receiptViewModelProvider);
      viewModels.put(SeasonTicketManagementViewModel.class, seasonTicketManagementViewModelProvider);
      viewModels.put(SeasonTicketListViewModel.class, seasonTicketListViewModelProvider);
      viewModels.put(TConnectBrowserViewModel.class, tConnectBrowserViewModelProvider);
      viewModels.put(TConnectClientListViewModel.class, tConnectClientListViewModelProvider);
      viewModels.put(TicketUserListViewModel.class, ticketUserListViewModelProvider);
      viewModels.put(TicketUserEditViewModel.class, ticketUserEditViewModelProvider);
      viewModels.put(SummaryViewModel.class, summaryViewModelProvider);
      // These last two providers are the ones built at the top of this method; all others come
      // from initialize.
      viewModels.put(PaymentViewModel.class, paymentViewModelProvider);
      viewModels.put(CustomerDataViewModel.class, customerDataViewModelProvider);
      // Cached, so every fragment injected with the view-model factory receives the same factory
      // instance; the map providers behind it are unscoped, so each lookup builds a new view
      // model.
      mobileShopViewModelFactoryProvider = DoubleCheck.provider(MobileShopViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider = viewModels.build()));
      // Chains three factories: favorite repository wrapper, FavoriteManager, and the assisted
      // FavoriteManager.Factory that the product fragments receive.
      factoryProvider = FavoriteManager_Factory_Impl.create(favoriteManagerProvider = FavoriteManager_Factory.create((Provider) (favoriteRepositoryWrapperImplProvider = FavoriteRepositoryWrapperImpl_Factory.create(appContextProvider,
          (Provider) favoriteRepositoryImplProvider, (Provider) CoDispatchersImpl_Factory.create()))));
      // Ticket list view models come through an assisted factory over trip, TConnect and ticket
      // meta repositories, work manager, time utilities and session.
      ticketListViewModelFactoryProvider = TicketViewModelModule_TicketListViewModelFactory_Impl.create(ticketListViewModelProvider = TicketListViewModel_Factory.create((Provider) tripRepositoryImplProvider,
          (Provider) tConnectRepositoryImplProvider, (Provider) ticketMetaRepositoryImplProvider, workManagerProvider,
          (Provider) networkTimeUtilsImplProvider, mobileShopSessionProvider));
      // The trip view model receives a use case linking trips to ticket meta data, built inline
      // from trip, meta and time providers.
      tripFragmentViewModelFactoryProvider = TripViewModelModule_TripFragmentViewModelFactory_Impl.create(tripFragmentViewModelProvider = TripFragmentViewModel_Factory.create((Provider) (connectTripWithTicketMetaUseCaseImplProvider = ConnectTripWithTicketMetaUseCaseImpl_Factory.create((Provider) tripRepositoryImplProvider,
          (Provider) ticketMetaRepositoryImplProvider, (Provider) networkTimeUtilsImplProvider))));
      // Product list view model factory over the category-tree use case and security provider; it
      // is the value stored in the saved-state map next.
      factoryProvider2 = ProductListViewModel_Factory_Impl.create(productListViewModelProvider = ProductListViewModel_Factory.create((Provider) fillCategoryTreeWithProductsUseCaseImplProvider,
          securityProvider));
      MapFactory.Builder savedStateFactories = MapFactory.builder(1);
      savedStateFactories.put(ProductListViewModel.class, factoryProvider2);
      MapFactory savedStateFactoryMap = (MapFactory) (mapOfClassOfAndSavedStateViewModelFactoryOfProvider = savedStateFactories.build());
      // The saved-state factory receives both the 23-entry view-model map and the one-entry
      // saved-state map.
      factoryProvider3 = MobileShopViewModelSavedStateHandleFactory_Factory_Impl.create(mobileShopViewModelSavedStateHandleFactoryProvider = MobileShopViewModelSavedStateHandleFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider,
          savedStateFactoryMap));
      // The backend list view model factory has no dependencies.
      backendListViewModelFactoryProvider = BackendListViewModelModule_BackendListViewModelFactory_Impl.create(backendListViewModelProvider = BackendListViewModel_Factory.create());
    }

    /**
     * Like the other inject helpers, sets fields through the static injector methods and returns
     * the same fragment it was given.
     */
    private AccountDeletionFragment injectAccountDeletionFragment(AccountDeletionFragment fragment) {
      AccountDeletionFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Gets the dedicated backend list assisted factory instead of the shared view-model factory.
     */
    private BackendListFragment injectBackendListFragment(BackendListFragment fragment) {
      BackendListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          backendListViewModelFactoryProvider.get());
      return fragment;
    }

    private BaseCartFragment injectBaseCartFragment(BaseCartFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Calling the BaseCartFragment injector on this fragment compiles only because
     * BaseMessageFragment is a BaseCartFragment; superclass fields are set first.
     */
    private BaseMessageFragment injectBaseMessageFragment(BaseMessageFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Each BuyRequest gets its own new credit repository.
     */
    private BuyRequest injectBuyRequest(BuyRequest request) {
      BuyRequest_MembersInjector.injectCreditRepository(request, creditRepositoryImpl());
      return request;
    }

    private CreditListFragment injectCreditListFragment(CreditListFragment fragment) {
      CreditListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Session comes from the delegate, so it is the same session instance every other consumer
     * sees.
     */
    private CustomerDataFragment injectCustomerDataFragment(CustomerDataFragment fragment) {
      CustomerDataFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      CustomerDataFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Runs the injectors from the most general type down to DashboardFragment; all three receive
     * the same cached view-model factory.
     */
    private DashboardFragment injectDashboardFragment(DashboardFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      DashboardFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      DashboardFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      return fragment;
    }

    /**
     * Besides the view-model factory, the fragment receives the FavoriteManager factory built in
     * initialize2.
     */
    private ExternalProductFragment injectExternalProductFragment(ExternalProductFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ExternalProductFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ExternalProductFragment_MembersInjector.injectFavoriteManagerFactory(fragment, factoryProvider.get());
      return fragment;
    }

    private FavoriteListFragment injectFavoriteListFragment(FavoriteListFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      FavoriteListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Gets a freshly built favorite repository and dispatchers, separate from the provider-based
     * wrapper chain used by FavoriteManager.
     */
    private FavoriteRepositoryWrapperImpl injectFavoriteRepositoryWrapperImpl(FavoriteRepositoryWrapperImpl impl) {
      FavoriteRepositoryWrapperImpl_MembersInjector.injectFavoriteRepository(impl, favoriteRepositoryImpl());
      FavoriteRepositoryWrapperImpl_MembersInjector.injectCoDispatchers(impl, new CoDispatchersImpl());
      return impl;
    }

    /**
     * Each wrapper gets a new htaccess repository and new dispatchers.
     */
    private HtaccessRepositoryWrapper injectHtaccessRepositoryWrapper(HtaccessRepositoryWrapper wrapper) {
      HtaccessRepositoryWrapper_MembersInjector.injectHtaccessRepository(wrapper, htaccessRepositoryImpl());
      HtaccessRepositoryWrapper_MembersInjector.injectCoDispatchers(wrapper, new CoDispatchersImpl());
      return wrapper;
    }

    private InfoOptionFragment injectInfoOptionFragment(InfoOptionFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      InfoOptionFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      InfoOptionFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      return fragment;
    }

    private InvocationListFragment injectInvocationListFragment(InvocationListFragment fragment) {
      InvocationListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    private InvocationRepositoryWrapper injectInvocationRepositoryWrapper(InvocationRepositoryWrapper wrapper) {
      InvocationRepositoryWrapper_MembersInjector.injectInvocationRepository(wrapper, invocationRepositoryImpl());
      InvocationRepositoryWrapper_MembersInjector.injectCoDispatchers(wrapper, new CoDispatchersImpl());
      return wrapper;
    }

    private LocationFragment injectLocationFragment(LocationFragment fragment) {
      LocationFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * The log repository is built anew per wrapper.
     */
    private LogMessageRepositoryWrapper injectLogMessageRepositoryWrapper(LogMessageRepositoryWrapper wrapper) {
      LogMessageRepositoryWrapper_MembersInjector.injectLogMessageRepository(wrapper, logMessageRepositoryImpl());
      LogMessageRepositoryWrapper_MembersInjector.injectCoDispatchers(wrapper, new CoDispatchersImpl());
      return wrapper;
    }

    /**
     * The log repository and log request handler are new per worker, while the time utilities are
     * the shared cached instance.
     */
    private LogWorker injectLogWorker(LogWorker worker) {
      LogWorker_MembersInjector.injectLogMessageRepository(worker, logMessageRepositoryImpl());
      LogWorker_MembersInjector.injectLogRequestHandler(worker, logRequestHandler());
      LogWorker_MembersInjector.injectNetworkTimeUtils(worker, networkTimeUtilsImplProvider.get());
      return worker;
    }

    /**
     * Gets a new storage repository wrapper (tied to the scope and session) and a new preferences
     * wrapper, but the shared cart context and session.
     */
    private LoginFragment injectLoginFragment(LoginFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      LoginFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      LoginFragment_MembersInjector.injectStorageRepository(fragment, storageRepositoryWrapperImpl());
      LoginFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      LoginFragment_MembersInjector.injectSharedPrefsWrapper(fragment, getSharedPrefsWrapper());
      LoginFragment_MembersInjector.injectCartContextStorage(fragment, cartContextStorageProvider.get());
      return fragment;
    }

    /**
     * Receives eighteen dependencies, each repository built separately; the favorite repository
     * builds its own product repository, so it does not share the ProductRepositoryImpl injected
     * further down.
     */
    private ManifestSyncWorker injectManifestSyncWorker(ManifestSyncWorker worker) {
      ManifestSyncWorker_MembersInjector.injectProductPresetsRequestHandler(worker,
          productPresetsRequestHandler());
      ManifestSyncWorker_MembersInjector.injectHtaccessHeaderUseCase(worker, htaccessHeaderUseCaseImpl());
      ManifestSyncWorker_MembersInjector.injectHtaccessRepository(worker, htaccessRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectTConnectRepository(worker, tConnectRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectSemesterRepository(worker, semesterRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectHolidayRepository(worker, holidayRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectProductPresetRepository(worker, productPresetRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectMessagesRequestHandler(worker, messagesRequestHandler());
      ManifestSyncWorker_MembersInjector.injectMessagesRepository(worker, messageRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectCustomerStorageRepository(worker, storageRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectFavoriteRepository(worker, favoriteRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectCoDispatchers(worker, new CoDispatchersImpl());
      ManifestSyncWorker_MembersInjector.injectProductRepository(worker, productRepositoryImpl());
      ManifestSyncWorker_MembersInjector.injectNetworkTimeUtils(worker, networkTimeUtilsImplProvider.get());
      ManifestSyncWorker_MembersInjector.injectMobileShopSession(worker, mobileShopSessionProvider.get());
      ManifestSyncWorker_MembersInjector.injectSharedPrefs(worker, getSharedPrefsWrapper());
      ManifestSyncWorker_MembersInjector.injectProductRequestHandler(worker, productRequestHandler());
      ManifestSyncWorker_MembersInjector.injectManifestRequestHandler(worker, manifestRequestHandler());
      return worker;
    }

    /**
     * Payment list gets the shared view-model factory and the cached cart context.
     */
    private PaymentListFragment injectPaymentListFragment(PaymentListFragment fragment) {
      PaymentListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      PaymentListFragment_MembersInjector.injectCartContextStorage(fragment, cartContextStorageProvider.get());
      return fragment;
    }

    /**
     * Only the base cart injector runs for this fragment type.
     */
    private PaymentParameterFragment injectPaymentParameterFragment(PaymentParameterFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Quick-checkout repository and preferences wrapper are new objects here, both over the cached
     * SharedPreferences.
     */
    private ProductFragment injectProductFragment(ProductFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ProductFragment_MembersInjector.injectFavoriteManagerFactory(fragment, factoryProvider.get());
      ProductFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      ProductFragment_MembersInjector.injectQuickCheckoutPaymentRepository(fragment,
          quickCheckoutPaymentRepositoryImpl());
      ProductFragment_MembersInjector.injectSharedPrefsWrapper(fragment, getSharedPrefsWrapper());
      return fragment;
    }

    /**
     * The saved-state factory from factoryProvider3 is injected after the base cart and base
     * message fields.
     */
    private ProductListFragment injectProductListFragment(ProductListFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ProductListFragment_MembersInjector.injectVmFactoryFactory(fragment, factoryProvider3.get());
      return fragment;
    }

    /**
     * Each wrapper gets a new preset repository and dispatchers.
     */
    private ProductPresetRepositoryWrapper injectProductPresetRepositoryWrapper(ProductPresetRepositoryWrapper wrapper) {
      ProductPresetRepositoryWrapper_MembersInjector.injectProductPresetRepository(wrapper,
          productPresetRepositoryImpl());
      ProductPresetRepositoryWrapper_MembersInjector.injectCoDispatchers(wrapper, new CoDispatchersImpl());
      return wrapper;
    }

    /**
     * Dispatchers are injected before the repository; the order only affects which field is set
     * first.
     */
    private ProductRepositoryWrapperImpl injectProductRepositoryWrapperImpl(ProductRepositoryWrapperImpl impl) {
      ProductRepositoryWrapperImpl_MembersInjector.injectCoDispatchers(impl, new CoDispatchersImpl());
      ProductRepositoryWrapperImpl_MembersInjector.injectProductRepository(impl, productRepositoryImpl());
      return impl;
    }

    private ProductVoucherFragment injectProductVoucherFragment(ProductVoucherFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ProductVoucherFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ProductVoucherFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      ProductVoucherFragment_MembersInjector.injectSharedPrefsWrapper(fragment, getSharedPrefsWrapper());
      return fragment;
    }

    /**
     * Favorite and top-seller repositories and the preferences wrapper are new objects per worker.
     */
    private ProductsWidgetUpdateWorker injectProductsWidgetUpdateWorker(ProductsWidgetUpdateWorker worker) {
      ProductsWidgetUpdateWorker_MembersInjector.injectMFavoriteRepository(worker, favoriteRepositoryImpl());
      ProductsWidgetUpdateWorker_MembersInjector.injectMTopSellerRepository(worker, topSellerRepositoryImpl());
      ProductsWidgetUpdateWorker_MembersInjector.injectSharedPrefs(worker, getSharedPrefsWrapper());
      return worker;
    }

    /**
     * Receipt fragment gets the shared factory and session plus a new preferences wrapper.
     */
    private ReceiptFragment injectReceiptFragment(ReceiptFragment fragment) {
      ReceiptFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      ReceiptFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      ReceiptFragment_MembersInjector.injectSharedPrefsWrapper(fragment, getSharedPrefsWrapper());
      return fragment;
    }

    private ResourceRepositoryWrapper injectResourceRepositoryWrapper(ResourceRepositoryWrapper wrapper) {
      ResourceRepositoryWrapper_MembersInjector.injectResourceRepository(wrapper, resourceRepositoryImpl());
      ResourceRepositoryWrapper_MembersInjector.injectCoDispatchers(wrapper, new CoDispatchersImpl());
      return wrapper;
    }

    /**
     * resourceDownloadUseCase builds its own request handler, htaccess header use case and log
     * repository, distinct from the ones injected directly next to it.
     */
    private ResourceWorker injectResourceWorker(ResourceWorker worker) {
      ResourceWorker_MembersInjector.injectResourceRequestHandler(worker, resourceRequestHandler());
      ResourceWorker_MembersInjector.injectResourceRepository(worker, resourceRepositoryImpl());
      ResourceWorker_MembersInjector.injectResourceDownloadUseCase(worker, resourceDownloadUseCase());
      ResourceWorker_MembersInjector.injectHtaccessRepository(worker, htaccessRepositoryImpl());
      ResourceWorker_MembersInjector.injectLogMessageRepository(worker, logMessageRepositoryImpl());
      return worker;
    }

    /**
     * The scope passed in is the one given to create, not a scope created per action.
     */
    private ResubmitMailAction injectResubmitMailAction(ResubmitMailAction action) {
      ResubmitMailAction_MembersInjector.injectSharedPrefs(action, getSharedPrefsWrapper());
      ResubmitMailAction_MembersInjector.injectRequestHandler(action, emailRequestHandler());
      ResubmitMailAction_MembersInjector.injectScope(action, scope);
      return action;
    }

    /**
     * legacyMigrations wraps a new preferences wrapper, and ticketRepositoryImpl builds its own
     * meta repository, separate from the one injected on the next line.
     */
    private SQLiteToRoomMigrationHelper injectSQLiteToRoomMigrationHelper(SQLiteToRoomMigrationHelper helper) {
      SQLiteToRoomMigrationHelper_MembersInjector.injectCoDispatchers(helper, new CoDispatchersImpl());
      SQLiteToRoomMigrationHelper_MembersInjector.injectLegacyMigrations(helper, legacyMigrations());
      SQLiteToRoomMigrationHelper_MembersInjector.injectTicketUserRepository(helper, ticketUserRepositoryImpl());
      SQLiteToRoomMigrationHelper_MembersInjector.injectStorageRepository(helper, storageRepositoryImpl());
      SQLiteToRoomMigrationHelper_MembersInjector.injectFavoriteRepository(helper, favoriteRepositoryImpl());
      SQLiteToRoomMigrationHelper_MembersInjector.injectTicketMetaRepository(helper, ticketMetaRepositoryImpl());
      SQLiteToRoomMigrationHelper_MembersInjector.injectTicketRepository(helper, ticketRepositoryImpl());
      return helper;
    }

    /**
     * Season ticket list fragment gets only the shared view-model factory.
     */
    private SeasonTicketListFragment injectSeasonTicketListFragment(SeasonTicketListFragment fragment) {
      SeasonTicketListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    private SeasonTicketManagementFragment injectSeasonTicketManagementFragment(SeasonTicketManagementFragment fragment) {
      SeasonTicketManagementFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Gets the raw cached SharedPreferences, the same instance returned by
     * getEncryptedSharedPreferences and wrapped by every SharedPrefsWrapper.
     */
    private SharedPrefsCryptoMigration injectSharedPrefsCryptoMigration(SharedPrefsCryptoMigration migration) {
      SharedPrefsCryptoMigration_MembersInjector.injectEncryptedSharedPreferences(migration,
          provideSharedPreferencesProvider.get());
      return migration;
    }

    /**
     * Session and cart context are shared instances; the preferences wrapper is new for each
     * fragment.
     */
    private SummaryFragment injectSummaryFragment(SummaryFragment fragment) {
      BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      SummaryFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      SummaryFragment_MembersInjector.injectSharedPrefsWrapper(fragment, getSharedPrefsWrapper());
      SummaryFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      SummaryFragment_MembersInjector.injectCartContextStorage(fragment, cartContextStorageProvider.get());
      return fragment;
    }

    /**
     * TConnect browser fragment gets only the shared view-model factory.
     */
    private TConnectBrowserFragment injectTConnectBrowserFragment(TConnectBrowserFragment fragment) {
      TConnectBrowserFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    private TConnectClientListFragment injectTConnectClientListFragment(TConnectClientListFragment fragment) {
      TConnectClientListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * The matcher obtains its security provider from getTicketSecurityProvider, a direct module
     * call, rather than from the securityProvider field used by the view-model factories.
     */
    private TickeosLibraryProductMatcherWrapperImpl injectTickeosLibraryProductMatcherWrapperImpl(TickeosLibraryProductMatcherWrapperImpl impl) {
      TickeosLibraryProductMatcherWrapperImpl_MembersInjector.injectCoDispatchers(impl, new CoDispatchersImpl());
      TickeosLibraryProductMatcherWrapperImpl_MembersInjector.injectTickeosLibraryProductMatcher(impl,
          tickeosLibraryProductMatcher());
      return impl;
    }

    /**
     * The preset matcher built here carries its own product and preset repositories.
     */
    private TickeosLibraryProductPresetMatcherWrapperImpl injectTickeosLibraryProductPresetMatcherWrapperImpl(TickeosLibraryProductPresetMatcherWrapperImpl impl) {
      TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector.injectCoDispatchers(impl,
          new CoDispatchersImpl());
      TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector.injectProductPresetMatcher(impl,
          tickeosLibraryProductPresetMatcher());
      return impl;
    }

    /**
     * Only the shared network time utilities are injected into the ticket activity.
     */
    private TickeosTicketActivity injectTickeosTicketActivity(TickeosTicketActivity activity) {
      TickeosTicketActivity_MembersInjector.injectNetworkTimeUtils(activity, networkTimeUtilsImplProvider.get());
      return activity;
    }

    /**
     * A new download-state receiver is created for every worker injection, as are both
     * repositories and the request handler.
     */
    private TicketDownloadWorker injectTicketDownloadWorker(TicketDownloadWorker worker) {
      TicketDownloadWorker_MembersInjector.injectCoDispatchers(worker, new CoDispatchersImpl());
      TicketDownloadWorker_MembersInjector.injectTicketMetaRepository(worker, ticketMetaRepositoryImpl());
      TicketDownloadWorker_MembersInjector.injectTicketRepository(worker, ticketRepositoryImpl());
      TicketDownloadWorker_MembersInjector.injectTicketDownloadStateReceiver(worker,
          new TicketDownloadStateReceiverImpl());
      TicketDownloadWorker_MembersInjector.injectTicketRequestHandler(worker, ticketRequestHandler());
      return worker;
    }

    /**
     * Ticket list fragments receive the assisted ticket list factory, not the shared view-model
     * factory.
     */
    private TicketListFragment injectTicketListFragment(TicketListFragment fragment) {
      TicketListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          ticketListViewModelFactoryProvider.get());
      TicketListFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      return fragment;
    }

    /**
     * Pager fragment shares the ticket list assisted factory and also receives time utilities and
     * session.
     */
    private TicketListPagerFragment injectTicketListPagerFragment(TicketListPagerFragment fragment) {
      TicketListPagerFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          ticketListViewModelFactoryProvider.get());
      TicketListPagerFragment_MembersInjector.injectNetworkTimeUtils(fragment, networkTimeUtilsImplProvider.get());
      TicketListPagerFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      return fragment;
    }

    /**
     * Each wrapper gets a new meta repository with its own time provider over the shared time
     * utilities.
     */
    private TicketMetaRepositoryWrapperImpl injectTicketMetaRepositoryWrapperImpl(TicketMetaRepositoryWrapperImpl impl) {
      TicketMetaRepositoryWrapperImpl_MembersInjector.injectTicketMetaRepository(impl, ticketMetaRepositoryImpl());
      TicketMetaRepositoryWrapperImpl_MembersInjector.injectCoDispatchers(impl, new CoDispatchersImpl());
      return impl;
    }

    private TicketRepositoryWrapperImpl injectTicketRepositoryWrapperImpl(TicketRepositoryWrapperImpl impl) {
      TicketRepositoryWrapperImpl_MembersInjector.injectTicketRepository(impl, ticketRepositoryImpl());
      TicketRepositoryWrapperImpl_MembersInjector.injectCoDispatchers(impl, new CoDispatchersImpl());
      return impl;
    }

    /**
     * Nine dependencies; ticketRepositoryImpl builds an internal meta repository separate from the
     * one injected just before it.
     */
    private TicketSyncWorker injectTicketSyncWorker(TicketSyncWorker worker) {
      TicketSyncWorker_MembersInjector.injectCreditRepository(worker, creditRepositoryImpl());
      TicketSyncWorker_MembersInjector.injectTripRepository(worker, tripRepositoryImpl());
      TicketSyncWorker_MembersInjector.injectTicketMetaRepository(worker, ticketMetaRepositoryImpl());
      TicketSyncWorker_MembersInjector.injectTicketRepository(worker, ticketRepositoryImpl());
      TicketSyncWorker_MembersInjector.injectResourceDownloadUseCase(worker, resourceDownloadUseCase());
      TicketSyncWorker_MembersInjector.injectSyncRequestHandler(worker, syncRequestHandler());
      TicketSyncWorker_MembersInjector.injectMNetworkTimeUtils(worker, networkTimeUtilsImplProvider.get());
      TicketSyncWorker_MembersInjector.injectMobileShopSession(worker, mobileShopSessionProvider.get());
      TicketSyncWorker_MembersInjector.injectTicketRequestHandler(worker, ticketRequestHandler());
      return worker;
    }

    /**
     * Ticket user edit fragment gets only the shared view-model factory.
     */
    private TicketUserEditFragment injectTicketUserEditFragment(TicketUserEditFragment fragment) {
      TicketUserEditFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      return fragment;
    }

    private TicketUserListFragment injectTicketUserListFragment(TicketUserListFragment fragment) {
      TicketUserListFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          mobileShopViewModelFactoryProvider.get());
      TicketUserListFragment_MembersInjector.injectMobileShopSession(fragment, mobileShopSessionProvider.get());
      return fragment;
    }

    /**
     * Each top-seller wrapper gets a new repository and dispatchers.
     */
    private TopSellerRepositoryWrapperImpl injectTopSellerRepositoryWrapperImpl(TopSellerRepositoryWrapperImpl impl) {
      TopSellerRepositoryWrapperImpl_MembersInjector.injectCoDispatchers(impl, new CoDispatchersImpl());
      TopSellerRepositoryWrapperImpl_MembersInjector.injectTopSellerRepository(impl, topSellerRepositoryImpl());
      return impl;
    }

    /**
     * Trip fragment receives the trip assisted factory built in initialize2.
     */
    private TripFragment injectTripFragment(TripFragment fragment) {
      TripFragment_MembersInjector.injectViewModelFactoryProvider(fragment,
          tripFragmentViewModelFactoryProvider.get());
      return fragment;
    }

    /**
     * Each view type gets its own product repository and dispatchers.
     */
    private ViewTypeChoiceSubProduct injectViewTypeChoiceSubProduct(ViewTypeChoiceSubProduct product) {
      ViewTypeChoiceSubProduct_MembersInjector.injectProductRepository(product, productRepositoryImpl());
      ViewTypeChoiceSubProduct_MembersInjector.injectCoDispatchers(product, new CoDispatchersImpl());
      return product;
    }

    /**
     * The semester repository is built anew for each view type.
     */
    private ViewTypeDateFixed injectViewTypeDateFixed(ViewTypeDateFixed fixed) {
      ViewTypeDateFixed_MembersInjector.injectSemesterRepository(fixed, semesterRepositoryImpl());
      ViewTypeDateFixed_MembersInjector.injectCoDispatchers(fixed, new CoDispatchersImpl());
      return fixed;
    }

    /**
     * The ticket user repository built here also builds a favorite repository and product
     * repository of its own.
     */
    private ViewTypeTicketUser injectViewTypeTicketUser(ViewTypeTicketUser user) {
      ViewTypeTicketUser_MembersInjector.injectCoDispatchers(user, new CoDispatchersImpl());
      ViewTypeTicketUser_MembersInjector.injectTicketUserRepository(user, ticketUserRepositoryImpl());
      return user;
    }

    private InvocationDao invocationDao() {
      return DatabaseModule_InvocationDaoFactory.invocationDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private InvocationRepositoryImpl invocationRepositoryImpl() {
      return new InvocationRepositoryImpl(invocationDao());
    }

    /**
     * Legacy migrations read through a new preferences wrapper over the cached SharedPreferences.
     */
    private LegacyMigrations legacyMigrations() {
      return new LegacyMigrations(getSharedPrefsWrapper());
    }

    private LocationDao locationDao() {
      return DatabaseModule_LocationDaoFactory.locationDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private LocationRepositoryImpl locationRepositoryImpl() {
      return new LocationRepositoryImpl(locationDao());
    }

    private LogMessageDao logMessageDao() {
      return DatabaseModule_LogMessageDaoFactory.logMessageDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * New log repository on each call; workers and the backend change use case each get their own.
     */
    private LogMessageRepositoryImpl logMessageRepositoryImpl() {
      return new LogMessageRepositoryImpl(logMessageDao());
    }

    private LogRequestHandler logRequestHandler() {
      return NetworkModule_Companion_LogHandlerFactory.logHandler(networkComponentProvider.get());
    }

    private ManifestRequestHandler manifestRequestHandler() {
      return NetworkModule_Companion_GetManifestRequestHandlerFactory.getManifestRequestHandler(networkComponentProvider.get());
    }

    /**
     * Built anew on each call with two entries, MobilePlus first and Nop second as LinkedHashMap
     * keeps insertion order; with two entries the empty branch is never taken, so the caller
     * always gets an unmodifiable view.
     */
    private Map<Class<?>, Provider<GetTicketSecurityProviderUseCase>> mapOfClassOfAndProviderOfGetTicketSecurityProviderUseCase() {
      Map map = new LinkedHashMap<>(3);
      map.put(TicketSecurityType.MobilePlus.class, mobilePlusSecurityProvider);
      map.put(TicketSecurityType.Nop.class, nopTicketSecurityProvider);
      return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
    }

    private MessageDao messageDao() {
      return DatabaseModule_MessageDaoFactory.messageDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private MessageRepositoryImpl messageRepositoryImpl() {
      return new MessageRepositoryImpl(messageDao());
    }

    private MessagesRequestHandler messagesRequestHandler() {
      return NetworkModule_Companion_MessageHandlerFactory.messageHandler(networkComponentProvider.get());
    }

    /**
     * Ticket use cases combine fresh ticket and meta repositories with the app context.
     */
    private MobileShopTicketUseCases mobileShopTicketUseCases() {
      return new MobileShopTicketUseCases(ticketRepositoryImpl(), ticketMetaRepositoryImpl(), appContext);
    }

    /**
     * Wraps the two-entry security map so the rendering component can pick a security provider by
     * ticket security type.
     */
    private MultiplexGetTicketSecurityProviderUseCase multiplexGetTicketSecurityProviderUseCase() {
      return new MultiplexGetTicketSecurityProviderUseCase(mapOfClassOfAndProviderOfGetTicketSecurityProviderUseCase());
    }

    private ProductPresetDao productPresetDao() {
      return DatabaseModule_ProductPresetDaoFactory.productPresetDao(databaseModule,
          provideRoomDatabaseProvider.get());
    }

    private ProductPresetRepositoryImpl productPresetRepositoryImpl() {
      return new ProductPresetRepositoryImpl(productPresetDao());
    }

    private ProductPresetsRequestHandler productPresetsRequestHandler() {
      return NetworkModule_Companion_ProductPresetHandlerFactory.productPresetHandler(networkComponentProvider.get());
    }

    /**
     * Combines a new product DAO with the cached time utilities; many helpers here call it, each
     * receiving a distinct repository.
     */
    private ProductRepositoryImpl productRepositoryImpl() {
      return new ProductRepositoryImpl(baseProductDao(), networkTimeUtilsImplProvider.get());
    }

    private ProductRequestHandler productRequestHandler() {
      return NetworkModule_Companion_GetProductRequestHandlerFactory.getProductRequestHandler(networkComponentProvider.get());
    }

    private QuickCheckoutPaymentRepositoryImpl quickCheckoutPaymentRepositoryImpl() {
      return new QuickCheckoutPaymentRepositoryImpl(getSharedPrefsWrapper());
    }

    private ResourceDao resourceDao() {
      return DatabaseModule_ResourceDaoFactory.resourceDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Builds its own htaccess header use case, resource handler and log repository on each call.
     */
    private ResourceDownloadUseCase resourceDownloadUseCase() {
      return new ResourceDownloadUseCase(appContext, htaccessHeaderUseCaseImpl(), resourceRequestHandler(),
          logMessageRepositoryImpl());
    }

    private ResourceRepositoryImpl resourceRepositoryImpl() {
      return new ResourceRepositoryImpl(resourceDao());
    }

    private ResourceRequestHandler resourceRequestHandler() {
      return NetworkModule_Companion_ResourceHandlerFactory.resourceHandler(networkComponentProvider.get());
    }

    private SemesterDao semesterDao() {
      return DatabaseModule_SemesterDaoFactory.semesterDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private SemesterRepositoryImpl semesterRepositoryImpl() {
      return new SemesterRepositoryImpl(semesterDao());
    }

    private StorageDao storageDao() {
      return DatabaseModule_StorageDaoFactory.storageDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Reads the session through the delegate; because callers can only reach this after the
     * constructor, the delegate is always set by then.
     */
    private StorageRepositoryImpl storageRepositoryImpl() {
      return new StorageRepositoryImpl(mobileShopSessionProvider.get(), storageDao(), storageRequestHandler(),
          networkTimeUtilsImplProvider.get(), new CoDispatchersImpl());
    }

    /**
     * New wrapper each call over a new storage repository, tied to the scope given to create.
     */
    private StorageRepositoryWrapperImpl storageRepositoryWrapperImpl() {
      return new StorageRepositoryWrapperImpl(new CoDispatchersImpl(), storageRepositoryImpl(), scope);
    }

    private StorageRequestHandler storageRequestHandler() {
      return NetworkModule_Companion_StorageHandlerFactory.storageHandler(networkComponentProvider.get());
    }

    private SyncRequestHandler syncRequestHandler() {
      return NetworkModule_Companion_SynHandlerFactory.synHandler(networkComponentProvider.get());
    }

    private TConnectRepositoryImpl tConnectRepositoryImpl() {
      return new TConnectRepositoryImpl(tConnectServerDao());
    }

    private TConnectRequestHandler tConnectRequestHandler() {
      return NetworkModule_Companion_GetTConnectRequestHandlerFactory.getTConnectRequestHandler(networkComponentProvider.get());
    }

    private TConnectServerDao tConnectServerDao() {
      return DatabaseModule_TconnectDaoFactory.tconnectDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private TickeosLibraryProductMatcher tickeosLibraryProductMatcher() {
      return new TickeosLibraryProductMatcher(productRepositoryImpl(), getTicketSecurityProvider());
    }

    private TickeosLibraryProductPresetMatcher tickeosLibraryProductPresetMatcher() {
      return new TickeosLibraryProductPresetMatcher(productRepositoryImpl(), productPresetRepositoryImpl(),
          networkTimeUtilsImplProvider.get(), getTicketSecurityProvider());
    }

    private TicketDao ticketDao() {
      return DatabaseModule_TicketDaoFactory.ticketDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private TicketMetaDao ticketMetaDao() {
      return DatabaseModule_MetaDaoFactory.metaDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Each meta repository gets a new TimeProviderImpl around the shared network time utilities.
     */
    private TicketMetaRepositoryImpl ticketMetaRepositoryImpl() {
      return new TicketMetaRepositoryImpl(ticketMetaDao(), new CoDispatchersImpl(), timeProviderImpl());
    }

    /**
     * The ticket repository builds its own meta repository via ticketMetaRepositoryImpl.
     */
    private TicketRepositoryImpl ticketRepositoryImpl() {
      return new TicketRepositoryImpl(ticketDao(), ticketMetaRepositoryImpl());
    }

    private TicketRequestHandler ticketRequestHandler() {
      return NetworkModule_Companion_GetTicketRequestHandlerFactory.getTicketRequestHandler(networkComponentProvider.get());
    }

    private TicketUserDao ticketUserDao() {
      return DatabaseModule_TicketUserDaoFactory.ticketUserDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    /**
     * Combines the module's file directory with the ticket user DAO and a fresh favorite
     * repository.
     */
    private TicketUserRepositoryImpl ticketUserRepositoryImpl() {
      return new TicketUserRepositoryImpl(file(), ticketUserDao(), favoriteRepositoryImpl());
    }

    /**
     * Calls the time-provider module directly with the app context; it does not go through the
     * timeProvider field.
     */
    private TimeProvider timeProvider() {
      return NetworkTimeModule_Companion_TimeProviderFactory.timeProvider(appContext);
    }

    /**
     * Wraps the shared time utilities; only the meta repository helper uses it.
     */
    private TimeProviderImpl timeProviderImpl() {
      return new TimeProviderImpl(networkTimeUtilsImplProvider.get());
    }

    private TopSellerDao topSellerDao() {
      return DatabaseModule_TopSellerDaoFactory.topSellerDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private TopSellerRepositoryImpl topSellerRepositoryImpl() {
      return new TopSellerRepositoryImpl(topSellerDao());
    }

    private TripDao tripDao() {
      return DatabaseModule_TripDaoFactory.tripDao(databaseModule, provideRoomDatabaseProvider.get());
    }

    private TripRepositoryImpl tripRepositoryImpl() {
      return new TripRepositoryImpl(tripDao());
    }

    /**
     * Each call builds a new use case with seven freshly built repositories plus the cached
     * network component, session and cart context, so those three are shared with the rest of the
     * component.
     */
    @Override
    public BackendChangeUseCaseImpl getBackendChangeUseCase() {
      return new BackendChangeUseCaseImpl(appContext, locationRepositoryImpl(), messageRepositoryImpl(),
          favoriteRepositoryImpl(), productRepositoryImpl(), ticketMetaRepositoryImpl(),
          logMessageRepositoryImpl(), resourceRepositoryImpl(), networkComponentProvider.get(),
          mobileShopSessionProvider.get(), cartContextStorageProvider.get());
    }

    /**
     * Returns the one cached cart context of this component.
     */
    @Override
    public CartContextStorage getCartContextStorage() {
      return cartContextStorageProvider.get();
    }

    /**
     * New wrapper with a new handler and dispatchers on each call.
     */
    @Override
    public CustomerCurrentRequestWrapper getCustomerCurrentRequestWrapper() {
      return new CustomerCurrentRequestWrapper(customerCurrentRequestHandler(), new CoDispatchersImpl());
    }

    /**
     * Each call returns a new storage wrapper over a new storage repository.
     */
    @Override
    public StorageRepositoryWrapper getCustomerStorage() {
      return storageRepositoryWrapperImpl();
    }

    /**
     * Same SharedPreferences instance on every call, cached by DoubleCheck.
     */
    @Override
    public SharedPreferences getEncryptedSharedPreferences() {
      return provideSharedPreferencesProvider.get();
    }

    /**
     * Cached by SingleCheck, so repeated calls return the first component built.
     */
    @Override
    public ExceptionHandlingUiComponent getExceptionHandlingUiComponent() {
      return exceptionHandlingUiComponentProvider.get();
    }

    /**
     * Returns a new htaccess repository on each call, typed as the interface.
     */
    @Override
    public HtaccessRepository getHtaccessRepository() {
      return htaccessRepositoryImpl();
    }

    /**
     * Resolving this builds the network component on first use and returns the cached one
     * afterwards.
     */
    @Override
    public NetworkComponent getNetworkComponent() {
      return networkComponentProvider.get();
    }

    @Override
    public NetworkTimeUtils getNetworkTimeUtils() {
      return networkTimeUtilsImplProvider.get();
    }

    /**
     * New product repository each call, exposed through its interface.
     */
    @Override
    public ProductRepository getProductRepository() {
      return productRepositoryImpl();
    }

    @Override
    public QuickCheckoutPaymentRepository getQuickCheckoutPaymentRepository() {
      return quickCheckoutPaymentRepositoryImpl();
    }

    /**
     * Returns the single session instance reached through the delegate.
     */
    @Override
    public MobileShopSession getSession() {
      return mobileShopSessionProvider.get();
    }

    /**
     * New wrapper on every call, but always over the cached SharedPreferences; many inject methods
     * call it, so wrappers are not shared between consumers.
     */
    @Override
    public SharedPrefsWrapper getSharedPrefsWrapper() {
      return new SharedPrefsWrapper(provideSharedPreferencesProvider.get(), new CoDispatchersImpl());
    }

    /**
     * Builds a whole ticket rendering component each time and derives the show-ticket use case
     * from it.
     */
    @Override
    public ShowTicketUseCase getShowTicketUseCase() {
      return MobilityTicketModule_Companion_ShowTicketUseCaseFactory.showTicketUseCase(getTicketRenderingComponent());
    }

    /**
     * New UI component each call, backed by the cached subscription use cases.
     */
    @Override
    public SubscriptionUiComponent getSubscriptionUiComponent() {
      return MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory.createSubscriptionUiComponent(appContext,
          mobileShopSubscriptionUseCasesProvider.get());
    }

    /**
     * New wrapper with a new TConnect handler and dispatchers, bound to the scope given to create.
     */
    @Override
    public TConnectClientAuthRequestWrapper getTConnectClientAuthRequestWrapper() {
      return new TConnectClientAuthRequestWrapper(tConnectRequestHandler(), new CoDispatchersImpl(), scope);
    }

    @Override
    public TConnectRepository getTConnectRepository() {
      return tConnectRepositoryImpl();
    }

    @Override
    public TicketMetaRepository getTicketMetaRepository() {
      return ticketMetaRepositoryImpl();
    }

    /**
     * Each call builds the ticket use cases and security map anew and passes them, with the zone
     * id and a time provider, to the rendering module.
     */
    @Override
    public TicketRenderingComponent getTicketRenderingComponent() {
      return MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory.createTicketRenderingComponent(appContext,
          timeProvider(), MobilityTicketModule_Companion_ZoneIdFactory.zoneId(), mobileShopTicketUseCases(),
          multiplexGetTicketSecurityProviderUseCase());
    }

    /**
     * Calls the security module directly on every call, so it does not reuse the securityProvider
     * field.
     */
    @Override
    public TicketSecurityProvider getTicketSecurityProvider() {
      return TicketSecurityModule.Companion.securityProvider(appContext);
    }

    /**
     * No fields are injected into this fragment type; the method only satisfies the interface.
     */
    @Override
    public void inject(DebugOptionsFragment fragment) {
    }

    /**
     * Stores the three fields first, then runs initialize and initialize2 in that order, because
     * initialize2 reads providers assigned by initialize.
     */
    private MainComponentImpl(DatabaseModule databaseModule, SharedPrefsModule sharedPrefsModule,
        Context appContext, CoroutineScope scope) {
      this.databaseModule = databaseModule;
      this.scope = scope;
      this.appContext = appContext;
      initialize(databaseModule, sharedPrefsModule, appContext, scope);
      initialize2(databaseModule, sharedPrefsModule, appContext, scope);
    }

    /**
     * No fields are injected into the activity; the method only satisfies the interface.
     */
    @Override
    public void inject(MobileShopActivity activity) {
    }

    /**
     * No fields are injected into the web view client; the method only satisfies the interface.
     */
    @Override
    public void inject(EosWebViewClient client) {
    }

    /**
     * Each public inject overload forwards to its private helper, which sets the fields and
     * returns the instance; the return value is ignored here.
     */
    @Override
    public void inject(TicketDownloadWorker worker) {
      injectTicketDownloadWorker(worker);
    }

    @Override
    public void inject(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    @Override
    public void inject(ProductFragment fragment) {
      injectProductFragment(fragment);
    }

    @Override
    public void inject(CreditListFragment fragment) {
      injectCreditListFragment(fragment);
    }

    @Override
    public void inject(DashboardFragment fragment) {
      injectDashboardFragment(fragment);
    }

    @Override
    public void inject(FavoriteListFragment fragment) {
      injectFavoriteListFragment(fragment);
    }

    @Override
    public void inject(InvocationListFragment fragment) {
      injectInvocationListFragment(fragment);
    }

    @Override
    public void inject(LocationFragment fragment) {
      injectLocationFragment(fragment);
    }

    @Override
    public void inject(TicketListFragment fragment) {
      injectTicketListFragment(fragment);
    }

    @Override
    public void inject(TripFragment fragment) {
      injectTripFragment(fragment);
    }

    /**
     * Product list fragments receive base cart, base message and saved-state factory fields
     * through this path.
     */
    @Override
    public void inject(ProductListFragment fragment) {
      injectProductListFragment(fragment);
    }

    @Override
    public void inject(TicketListPagerFragment fragment) {
      injectTicketListPagerFragment(fragment);
    }

    @Override
    public void inject(SeasonTicketManagementFragment fragment) {
      injectSeasonTicketManagementFragment(fragment);
    }

    /**
     * Triggers construction of all eighteen manifest sync dependencies at once, including the
     * network component if it was not yet built.
     */
    @Override
    public void inject(ManifestSyncWorker worker) {
      injectManifestSyncWorker(worker);
    }

    @Override
    public void inject(BackendListFragment fragment) {
      injectBackendListFragment(fragment);
    }

    @Override
    public void inject(BaseCartFragment fragment) {
      injectBaseCartFragment(fragment);
    }

    @Override
    public void inject(BaseMessageFragment fragment) {
      injectBaseMessageFragment(fragment);
    }

    @Override
    public void inject(SummaryFragment fragment) {
      injectSummaryFragment(fragment);
    }

    @Override
    public void inject(InvocationRepositoryWrapper wrapper) {
      injectInvocationRepositoryWrapper(wrapper);
    }

    @Override
    public void inject(TicketSyncWorker worker) {
      injectTicketSyncWorker(worker);
    }

    @Override
    public void inject(ProductPresetRepositoryWrapper wrapper) {
      injectProductPresetRepositoryWrapper(wrapper);
    }

    /**
     * Only the credit repository is set on the buy request.
     */
    @Override
    public void inject(BuyRequest request) {
      injectBuyRequest(request);
    }

    @Override
    public void inject(ReceiptFragment fragment) {
      injectReceiptFragment(fragment);
    }

    @Override
    public void inject(ResourceWorker worker) {
      injectResourceWorker(worker);
    }

    @Override
    public void inject(ResourceRepositoryWrapper wrapper) {
      injectResourceRepositoryWrapper(wrapper);
    }

    @Override
    public void inject(InfoOptionFragment fragment) {
      injectInfoOptionFragment(fragment);
    }

    @Override
    public void inject(TConnectBrowserFragment fragment) {
      injectTConnectBrowserFragment(fragment);
    }

    @Override
    public void inject(ViewTypeDateFixed fixed) {
      injectViewTypeDateFixed(fixed);
    }

    @Override
    public void inject(LogWorker worker) {
      injectLogWorker(worker);
    }

    @Override
    public void inject(LogMessageRepositoryWrapper wrapper) {
      injectLogMessageRepositoryWrapper(wrapper);
    }

    @Override
    public void inject(HtaccessRepositoryWrapper wrapper) {
      injectHtaccessRepositoryWrapper(wrapper);
    }

    @Override
    public void inject(TicketUserListFragment fragment) {
      injectTicketUserListFragment(fragment);
    }

    @Override
    public void inject(TicketUserEditFragment fragment) {
      injectTicketUserEditFragment(fragment);
    }

    @Override
    public void inject(ViewTypeTicketUser user) {
      injectViewTypeTicketUser(user);
    }

    /**
     * Injects the migration helper with seven freshly built dependencies.
     */
    @Override
    public void inject(SQLiteToRoomMigrationHelper helper) {
      injectSQLiteToRoomMigrationHelper(helper);
    }

    @Override
    public void inject(FavoriteRepositoryWrapperImpl impl) {
      injectFavoriteRepositoryWrapperImpl(impl);
    }

    @Override
    public void inject(ExternalProductFragment fragment) {
      injectExternalProductFragment(fragment);
    }

    @Override
    public void inject(ProductsWidgetUpdateWorker worker) {
      injectProductsWidgetUpdateWorker(worker);
    }

    @Override
    public void inject(TopSellerRepositoryWrapperImpl impl) {
      injectTopSellerRepositoryWrapperImpl(impl);
    }

    @Override
    public void inject(ProductRepositoryWrapperImpl impl) {
      injectProductRepositoryWrapperImpl(impl);
    }

    @Override
    public void inject(TickeosLibraryProductMatcherWrapperImpl impl) {
      injectTickeosLibraryProductMatcherWrapperImpl(impl);
    }

    @Override
    public void inject(TickeosLibraryProductPresetMatcherWrapperImpl impl) {
      injectTickeosLibraryProductPresetMatcherWrapperImpl(impl);
    }

    @Override
    public void inject(ProductVoucherFragment fragment) {
      injectProductVoucherFragment(fragment);
    }

    @Override
    public void inject(TicketMetaRepositoryWrapperImpl impl) {
      injectTicketMetaRepositoryWrapperImpl(impl);
    }

    @Override
    public void inject(TicketRepositoryWrapperImpl impl) {
      injectTicketRepositoryWrapperImpl(impl);
    }

    @Override
    public void inject(ViewTypeChoiceSubProduct product) {
      injectViewTypeChoiceSubProduct(product);
    }

    @Override
    public void inject(TickeosTicketActivity activity) {
      injectTickeosTicketActivity(activity);
    }

    @Override
    public void inject(PaymentListFragment fragment) {
      injectPaymentListFragment(fragment);
    }

    @Override
    public void inject(PaymentParameterFragment fragment) {
      injectPaymentParameterFragment(fragment);
    }

    /**
     * Provides the cached SharedPreferences to the crypto migration.
     */
    @Override
    public void inject(SharedPrefsCryptoMigration migration) {
      injectSharedPrefsCryptoMigration(migration);
    }

    @Override
    public void inject(TConnectClientListFragment fragment) {
      injectTConnectClientListFragment(fragment);
    }

    @Override
    public void inject(ResubmitMailAction action) {
      injectResubmitMailAction(action);
    }

    @Override
    public void inject(AccountDeletionFragment fragment) {
      injectAccountDeletionFragment(fragment);
    }

    @Override
    public void inject(CustomerDataFragment fragment) {
      injectCustomerDataFragment(fragment);
    }

    @Override
    public void inject(SeasonTicketListFragment fragment) {
      // Season ticket list fragment receives the shared view-model factory through its private
      // helper.
      injectSeasonTicketListFragment(fragment);
    }
  }
}

/*
 * Fills the eighteen collaborator fields of a ManifestSyncWorker that already exists, each from
 * its own Provider. The constructor and create only store those Providers, and nothing is resolved
 * until injectMembers runs. injectMembers calls get() on each Provider in field order and hands
 * the result to the matching static inject method. Those static methods are the only code here
 * that writes a worker field, so a caller holding ready values can use them directly and bypass
 * the Providers entirely.
 */
package de.rendavia.mticket.services.sync.manifest;

import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.buyticket.product.ProductPresetRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.buyticket.semester.SemesterRepository;
import de.rendavia.mticket.common.NetworkTimeUtilsImpl;
import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.messages.MessageRepository;
import de.rendavia.mticket.model.manifest.HtaccessHeaderUseCaseImpl;
import de.rendavia.mticket.model.manifest.HtaccessRepository;
import de.rendavia.mticket.peer.manifest.HolidayRepository;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.ManifestRequestHandler;
import haf.MessagesRequestHandler;
import haf.ProductPresetsRequestHandler;
import haf.ProductRequestHandler;
import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Keeps no reference to any worker, so a single injector can fill many ManifestSyncWorker
 * instances, each receiving values from fresh get() calls.
 */
public final class ManifestSyncWorker_MembersInjector implements MembersInjector<ManifestSyncWorker> {
    /**
     * Every Provider field is final and set once. Whether get() hands out one shared object or a
     * new one each time is decided by the Provider, not by this class.
     */
    private final Provider<ProductPresetsRequestHandler> productPresetsRequestHandlerProvider;
    /**
     * Typed with the concrete HtaccessHeaderUseCaseImpl class, which
     * ResourceDownloadUseCase_Factory also draws from its own Provider.
     */
    private final Provider<HtaccessHeaderUseCaseImpl> htaccessHeaderUseCaseProvider;
    /**
     * The same HtaccessRepository type is injected into ResourceWorker by
     * ResourceWorker_MembersInjector, through a separate Provider.
     */
    private final Provider<HtaccessRepository> htaccessRepositoryProvider;
    private final Provider<TConnectRepository> tConnectRepositoryProvider;
    private final Provider<SemesterRepository> semesterRepositoryProvider;
    private final Provider<HolidayRepository> holidayRepositoryProvider;
    private final Provider<ProductPresetRepository> productPresetRepositoryProvider;
    /**
     * Distinct from messagesRepositoryProvider below: this one yields the request handler, and
     * that one yields the MessageRepository.
     */
    private final Provider<MessagesRequestHandler> messagesRequestHandlerProvider;
    private final Provider<MessageRepository> messagesRepositoryProvider;
    private final Provider<StorageRepository> customerStorageRepositoryProvider;
    private final Provider<FavoriteRepository> favoriteRepositoryProvider;
    /**
     * ResourceRepositoryWrapper also receives a CoDispatchers. The two injectors ask separate
     * Providers, so whether both get the same object depends on how those Providers were built.
     */
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<ProductRepository> productRepositoryProvider;
    /**
     * Typed with the concrete class NetworkTimeUtilsImpl, so injectNetworkTimeUtils accepts only
     * that class or a subclass.
     */
    private final Provider<NetworkTimeUtilsImpl> networkTimeUtilsProvider;
    private final Provider<MobileShopSession> mobileShopSessionProvider;
    private final Provider<SharedPrefsWrapper> sharedPrefsProvider;
    /**
     * ProductRequestHandler is a separate type from ProductPresetsRequestHandler in the first
     * field, so the two cannot be swapped by mistake.
     */
    private final Provider<ProductRequestHandler> productRequestHandlerProvider;
    /**
     * Last declared field; injectMembers writes its field last, after all seventeen others.
     */
    private final Provider<ManifestRequestHandler> manifestRequestHandlerProvider;

    /**
     * Takes the eighteen sources in the order the fields are declared, and create lists them the
     * same way. Every Provider type argument differs, so a misplaced argument fails to compile rather
     * than feeding one field from another field's source.
     */
    public ManifestSyncWorker_MembersInjector(
            Provider<ProductPresetsRequestHandler> productPresetsRequestHandlerProvider,
            Provider<HtaccessHeaderUseCaseImpl> htaccessHeaderUseCaseProvider,
            Provider<HtaccessRepository> htaccessRepositoryProvider,
            Provider<TConnectRepository> tConnectRepositoryProvider,
            Provider<SemesterRepository> semesterRepositoryProvider,
            Provider<HolidayRepository> holidayRepositoryProvider,
            Provider<ProductPresetRepository> productPresetRepositoryProvider,
            Provider<MessagesRequestHandler> messagesRequestHandlerProvider,
            Provider<MessageRepository> messagesRepositoryProvider,
            Provider<StorageRepository> customerStorageRepositoryProvider,
            Provider<FavoriteRepository> favoriteRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider,
            Provider<ProductRepository> productRepositoryProvider,
            Provider<NetworkTimeUtilsImpl> networkTimeUtilsProvider,
            Provider<MobileShopSession> mobileShopSessionProvider,
            Provider<SharedPrefsWrapper> sharedPrefsProvider,
            Provider<ProductRequestHandler> productRequestHandlerProvider,
            Provider<ManifestRequestHandler> manifestRequestHandlerProvider
    ) {
        // Only references are stored and no get() runs here. Building the injector therefore
        // creates no dependency, and a failing Provider surfaces only inside injectMembers.
        this.productPresetsRequestHandlerProvider = productPresetsRequestHandlerProvider;
        this.htaccessHeaderUseCaseProvider = htaccessHeaderUseCaseProvider;
        this.htaccessRepositoryProvider = htaccessRepositoryProvider;
        this.tConnectRepositoryProvider = tConnectRepositoryProvider;
        this.semesterRepositoryProvider = semesterRepositoryProvider;
        this.holidayRepositoryProvider = holidayRepositoryProvider;
        this.productPresetRepositoryProvider = productPresetRepositoryProvider;
        this.messagesRequestHandlerProvider = messagesRequestHandlerProvider;
        this.messagesRepositoryProvider = messagesRepositoryProvider;
        this.customerStorageRepositoryProvider = customerStorageRepositoryProvider;
        this.favoriteRepositoryProvider = favoriteRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
        this.productRepositoryProvider = productRepositoryProvider;
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.productRequestHandlerProvider = productRequestHandlerProvider;
        this.manifestRequestHandlerProvider = manifestRequestHandlerProvider;
    }

    /**
     * Static equivalent of the constructor. Callers receive the MembersInjector type and so do not depend on
     * this class directly.
     */
    public static MembersInjector<ManifestSyncWorker> create(
            Provider<ProductPresetsRequestHandler> productPresetsRequestHandlerProvider,
            Provider<HtaccessHeaderUseCaseImpl> htaccessHeaderUseCaseProvider,
            Provider<HtaccessRepository> htaccessRepositoryProvider,
            Provider<TConnectRepository> tConnectRepositoryProvider,
            Provider<SemesterRepository> semesterRepositoryProvider,
            Provider<HolidayRepository> holidayRepositoryProvider,
            Provider<ProductPresetRepository> productPresetRepositoryProvider,
            Provider<MessagesRequestHandler> messagesRequestHandlerProvider,
            Provider<MessageRepository> messagesRepositoryProvider,
            Provider<StorageRepository> customerStorageRepositoryProvider,
            Provider<FavoriteRepository> favoriteRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider,
            Provider<ProductRepository> productRepositoryProvider,
            Provider<NetworkTimeUtilsImpl> networkTimeUtilsProvider,
            Provider<MobileShopSession> mobileShopSessionProvider,
            Provider<SharedPrefsWrapper> sharedPrefsProvider,
            Provider<ProductRequestHandler> productRequestHandlerProvider,
            Provider<ManifestRequestHandler> manifestRequestHandlerProvider
    ) {
        return new ManifestSyncWorker_MembersInjector(productPresetsRequestHandlerProvider, htaccessHeaderUseCaseProvider, htaccessRepositoryProvider, tConnectRepositoryProvider, semesterRepositoryProvider, holidayRepositoryProvider, productPresetRepositoryProvider, messagesRequestHandlerProvider, messagesRepositoryProvider, customerStorageRepositoryProvider, favoriteRepositoryProvider, coDispatchersProvider, productRepositoryProvider, networkTimeUtilsProvider, mobileShopSessionProvider, sharedPrefsProvider, productRequestHandlerProvider, manifestRequestHandlerProvider);
    }

    /**
     * Each static inject method assigns exactly one field, with no null check and no read of the
     * old value. The writes compile only because ManifestSyncWorker's fields are not private.
     */
    public static void injectProductPresetsRequestHandler(ManifestSyncWorker instance, ProductPresetsRequestHandler productPresetsRequestHandler) {
        instance.productPresetsRequestHandler = productPresetsRequestHandler;
    }

    /**
     * Accepts HtaccessHeaderUseCaseImpl itself, so the value must be that class or a subclass of
     * it.
     */
    public static void injectHtaccessHeaderUseCase(ManifestSyncWorker instance, HtaccessHeaderUseCaseImpl htaccessHeaderUseCase) {
        instance.htaccessHeaderUseCase = htaccessHeaderUseCase;
    }

    public static void injectHtaccessRepository(ManifestSyncWorker instance, HtaccessRepository htaccessRepository) {
        instance.htaccessRepository = htaccessRepository;
    }

    public static void injectTConnectRepository(ManifestSyncWorker instance, TConnectRepository tConnectRepository) {
        instance.tConnectRepository = tConnectRepository;
    }

    public static void injectSemesterRepository(ManifestSyncWorker instance, SemesterRepository semesterRepository) {
        instance.semesterRepository = semesterRepository;
    }

    public static void injectHolidayRepository(ManifestSyncWorker instance, HolidayRepository holidayRepository) {
        instance.holidayRepository = holidayRepository;
    }

    public static void injectProductPresetRepository(ManifestSyncWorker instance, ProductPresetRepository productPresetRepository) {
        instance.productPresetRepository = productPresetRepository;
    }

    public static void injectMessagesRequestHandler(ManifestSyncWorker instance, MessagesRequestHandler messagesRequestHandler) {
        instance.messagesRequestHandler = messagesRequestHandler;
    }

    /**
     * Writes messagesRepository with a MessageRepository, and is distinct from
     * injectMessagesRequestHandler above, which sets the request handler.
     */
    public static void injectMessagesRepository(ManifestSyncWorker instance, MessageRepository messagesRepository) {
        instance.messagesRepository = messagesRepository;
    }

    /**
     * The parameter type is the general StorageRepository; the customer part lives only in the
     * field and method names.
     */
    public static void injectCustomerStorageRepository(ManifestSyncWorker instance, StorageRepository customerStorageRepository) {
        instance.customerStorageRepository = customerStorageRepository;
    }

    public static void injectFavoriteRepository(ManifestSyncWorker instance, FavoriteRepository favoriteRepository) {
        instance.favoriteRepository = favoriteRepository;
    }

    /**
     * Like the other setters, it can run on a worker that already has a value and silently
     * replaces it.
     */
    public static void injectCoDispatchers(ManifestSyncWorker instance, CoDispatchers coDispatchers) {
        instance.coDispatchers = coDispatchers;
    }

    public static void injectProductRepository(ManifestSyncWorker instance, ProductRepository productRepository) {
        instance.productRepository = productRepository;
    }

    public static void injectNetworkTimeUtils(ManifestSyncWorker instance, NetworkTimeUtilsImpl networkTimeUtils) {
        instance.networkTimeUtils = networkTimeUtils;
    }

    /**
     * The session object is stored by reference, exactly as its Provider returned it; assignment
     * makes no copy.
     */
    public static void injectMobileShopSession(ManifestSyncWorker instance, MobileShopSession mobileShopSession) {
        instance.mobileShopSession = mobileShopSession;
    }

    public static void injectSharedPrefs(ManifestSyncWorker instance, SharedPrefsWrapper sharedPrefs) {
        instance.sharedPrefs = sharedPrefs;
    }

    public static void injectProductRequestHandler(ManifestSyncWorker instance, ProductRequestHandler productRequestHandler) {
        instance.productRequestHandler = productRequestHandler;
    }

    /**
     * Last of the eighteen setters. For this class to inject a new worker field, that field needs
     * a setter like these, a Provider field, a constructor and create parameter, and a line in
     * injectMembers.
     */
    public static void injectManifestRequestHandler(ManifestSyncWorker instance, ManifestRequestHandler manifestRequestHandler) {
        instance.manifestRequestHandler = manifestRequestHandler;
    }

    /**
     * Runs the eighteen setters in field order, with one get() per Provider per call. If a get()
     * throws, fields earlier in the list already hold new values and later ones keep their old
     * ones, leaving a worker partly injected. Calling it again replaces all eighteen values.
     */
    @Override
    public void injectMembers(ManifestSyncWorker instance) {
        // No setter reads any worker field, so within this class the order changes only which
        // fields are set when a get() throws.
        injectProductPresetsRequestHandler(instance, productPresetsRequestHandlerProvider.get());
        injectHtaccessHeaderUseCase(instance, htaccessHeaderUseCaseProvider.get());
        injectHtaccessRepository(instance, htaccessRepositoryProvider.get());
        injectTConnectRepository(instance, tConnectRepositoryProvider.get());
        injectSemesterRepository(instance, semesterRepositoryProvider.get());
        injectHolidayRepository(instance, holidayRepositoryProvider.get());
        injectProductPresetRepository(instance, productPresetRepositoryProvider.get());
        injectMessagesRequestHandler(instance, messagesRequestHandlerProvider.get());
        injectMessagesRepository(instance, messagesRepositoryProvider.get());
        injectCustomerStorageRepository(instance, customerStorageRepositoryProvider.get());
        injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
        // coDispatchers is the twelfth value resolved, so a failure in any of the eleven get()
        // calls above leaves it unassigned by this call.
        injectCoDispatchers(instance, coDispatchersProvider.get());
        injectProductRepository(instance, productRepositoryProvider.get());
        injectNetworkTimeUtils(instance, networkTimeUtilsProvider.get());
        injectMobileShopSession(instance, mobileShopSessionProvider.get());
        injectSharedPrefs(instance, sharedPrefsProvider.get());
        injectProductRequestHandler(instance, productRequestHandlerProvider.get());
        // This method has no null checks, so a Provider returning null leaves a null field in the
        // worker.
        injectManifestRequestHandler(instance, manifestRequestHandlerProvider.get());
    }
}

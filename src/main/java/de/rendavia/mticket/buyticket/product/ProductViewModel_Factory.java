/*
 * Builds a ProductViewModel from fourteen dependencies and is meant to be called by the Dagger
 * dependency-injection library. The constructor only stores one provider per dependency. Each
 * get() call pulls one value from every provider, in a fixed order, and passes them through
 * newInstance to the ProductViewModel constructor, so every call produces a new view model. create
 * is a static way to reach the constructor, and newInstance lets a caller that already holds the
 * dependencies skip the providers. The only state is the final provider references, so get() can
 * be called repeatedly.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.TickeosLibraryProductMatcher;
import de.rendavia.mticket.TickeosLibraryProductPresetMatcher;
import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.buyticket.semester.SemesterRepository;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import haf.CartPriceRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  /**
   * Each provider field feeds one constructor argument of ProductViewModel, and the order of these
   * fields is repeated in get() and newInstance. That order must stay aligned with the view
   * model's constructor signature.
   */
  private final Provider<CreditRepository> creditRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TopSellerRepository> topSellerRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<TConnectRepository> tConnectRepositoryProvider;

  private final Provider<SemesterRepository> semesterRepositoryProvider;

  /**
   * This matcher and the preset matcher below have distinct types, so the compiler rejects a
   * mix-up between the two arguments.
   */
  private final Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider;

  private final Provider<TickeosLibraryProductPresetMatcher> tickeosLibraryProductPresetMatcherProvider;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  private final Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  /**
   * The type here is the concrete ProceedButtonChangeUseCaseImpl, not an interface, so whatever
   * binds this provider must supply exactly that class.
   */
  private final Provider<ProceedButtonChangeUseCaseImpl> buttonChangeUseCaseImplProvider;

  private final Provider<BuyRequestUseCase> buyRequestUseCaseProvider;

  public ProductViewModel_Factory(Provider<CreditRepository> creditRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TopSellerRepository> topSellerRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TConnectRepository> tConnectRepositoryProvider,
      Provider<SemesterRepository> semesterRepositoryProvider,
      Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider,
      Provider<TickeosLibraryProductPresetMatcher> tickeosLibraryProductPresetMatcherProvider,
      Provider<CartContextStorage> cartContextStorageProvider,
      Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<ProceedButtonChangeUseCaseImpl> buttonChangeUseCaseImplProvider,
      Provider<BuyRequestUseCase> buyRequestUseCaseProvider) {
    // The constructor only stores the providers and never calls them. No dependency is resolved
    // until get() runs, so building the factory does not create any repository or use case.
    this.creditRepositoryProvider = creditRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.topSellerRepositoryProvider = topSellerRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.tConnectRepositoryProvider = tConnectRepositoryProvider;
    this.semesterRepositoryProvider = semesterRepositoryProvider;
    this.tickeosLibraryProductMatcherProvider = tickeosLibraryProductMatcherProvider;
    this.tickeosLibraryProductPresetMatcherProvider = tickeosLibraryProductPresetMatcherProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
    this.cartPriceRequestHandlerProvider = cartPriceRequestHandlerProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
    this.buttonChangeUseCaseImplProvider = buttonChangeUseCaseImplProvider;
    this.buyRequestUseCaseProvider = buyRequestUseCaseProvider;
  }

  @Override
  public ProductViewModel get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the listed
    // order on every call. If any provider throws, no view model is created and the exception
    // reaches the caller.
    return newInstance(creditRepositoryProvider.get(), productRepositoryProvider.get(), topSellerRepositoryProvider.get(), favoriteRepositoryProvider.get(), tConnectRepositoryProvider.get(), semesterRepositoryProvider.get(), tickeosLibraryProductMatcherProvider.get(), tickeosLibraryProductPresetMatcherProvider.get(), cartContextStorageProvider.get(), cartPriceRequestHandlerProvider.get(), mobileShopSessionProvider.get(), sharedPrefsWrapperProvider.get(), buttonChangeUseCaseImplProvider.get(), buyRequestUseCaseProvider.get());
  }

  public static ProductViewModel_Factory create(
      Provider<CreditRepository> creditRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TopSellerRepository> topSellerRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TConnectRepository> tConnectRepositoryProvider,
      Provider<SemesterRepository> semesterRepositoryProvider,
      Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider,
      Provider<TickeosLibraryProductPresetMatcher> tickeosLibraryProductPresetMatcherProvider,
      Provider<CartContextStorage> cartContextStorageProvider,
      Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<ProceedButtonChangeUseCaseImpl> buttonChangeUseCaseImplProvider,
      Provider<BuyRequestUseCase> buyRequestUseCaseProvider) {
    // This only forwards the same fourteen providers, in the same order, to the constructor.
    return new ProductViewModel_Factory(creditRepositoryProvider, productRepositoryProvider, topSellerRepositoryProvider, favoriteRepositoryProvider, tConnectRepositoryProvider, semesterRepositoryProvider, tickeosLibraryProductMatcherProvider, tickeosLibraryProductPresetMatcherProvider, cartContextStorageProvider, cartPriceRequestHandlerProvider, mobileShopSessionProvider, sharedPrefsWrapperProvider, buttonChangeUseCaseImplProvider, buyRequestUseCaseProvider);
  }

  public static ProductViewModel newInstance(CreditRepository creditRepository,
      ProductRepository productRepository, TopSellerRepository topSellerRepository,
      FavoriteRepository favoriteRepository, TConnectRepository tConnectRepository,
      SemesterRepository semesterRepository,
      TickeosLibraryProductMatcher tickeosLibraryProductMatcher,
      TickeosLibraryProductPresetMatcher tickeosLibraryProductPresetMatcher,
      CartContextStorage cartContextStorage, CartPriceRequestHandler cartPriceRequestHandler,
      MobileShopSession mobileShopSession, SharedPrefsWrapper sharedPrefsWrapper,
      ProceedButtonChangeUseCaseImpl buttonChangeUseCaseImpl, BuyRequestUseCase buyRequestUseCase) {
    // The dependencies are passed through with no null checks or wrapping, so whatever the caller
    // supplies reaches ProductViewModel unchanged.
    return new ProductViewModel(creditRepository, productRepository, topSellerRepository, favoriteRepository, tConnectRepository, semesterRepository, tickeosLibraryProductMatcher, tickeosLibraryProductPresetMatcher, cartContextStorage, cartPriceRequestHandler, mobileShopSession, sharedPrefsWrapper, buttonChangeUseCaseImpl, buyRequestUseCase);
  }
}

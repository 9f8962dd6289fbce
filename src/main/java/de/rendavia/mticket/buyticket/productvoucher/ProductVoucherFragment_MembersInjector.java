/*
 * Supplies a ProductVoucherFragment with its dependencies by writing them straight into its
 * fields. The four providers are captured at construction through create. injectMembers pulls one
 * value from each provider and hands it to a static setter. The static setters can also be called
 * on their own with values already in hand. There are two providers of the same factory type: one
 * feeds BaseCartFragment_MembersInjector and the other feeds this fragment's own field.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProductVoucherFragment_MembersInjector implements MembersInjector<ProductVoucherFragment> {
    /**
     * Used only by the BaseCartFragment_MembersInjector call in injectMembers.
     */
    private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

    /**
     * Used only by injectViewModelFactoryProvider in injectMembers. It fills the fragment's own
     * viewModelFactoryProvider field, which despite its name receives a factory instance, not a
     * Provider.
     */
    private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

    private final Provider<MobileShopSession> mobileShopSessionProvider;

    private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

    public ProductVoucherFragment_MembersInjector(Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
                                                  Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
                                                  Provider<MobileShopSession> mobileShopSessionProvider,
                                                  Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
        this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
    }

    public static MembersInjector<ProductVoucherFragment> create(Provider<MobileShopViewModelFactory> viewModelFactoryProvider, Provider<MobileShopViewModelFactory> viewModelFactoryProvider2, Provider<MobileShopSession> mobileShopSessionProvider, Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider) {
        return new ProductVoucherFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2, mobileShopSessionProvider, sharedPrefsWrapperProvider);
    }

    /**
     * Each static setter is a plain field assignment, so the target fragment fields must be
     * visible from this package.
     */
    public static void injectMobileShopSession(ProductVoucherFragment productVoucherFragment, MobileShopSession mobileShopSession) {
        productVoucherFragment.mobileShopSession = mobileShopSession;
    }

    public static void injectSharedPrefsWrapper(ProductVoucherFragment productVoucherFragment, SharedPrefsWrapper sharedPrefsWrapper) {
        productVoucherFragment.sharedPrefsWrapper = sharedPrefsWrapper;
    }

    public static void injectViewModelFactoryProvider(ProductVoucherFragment productVoucherFragment, MobileShopViewModelFactory mobileShopViewModelFactory) {
        productVoucherFragment.viewModelFactoryProvider = mobileShopViewModelFactory;
    }

    @Override // haf.MembersInjector
    public void injectMembers(ProductVoucherFragment productVoucherFragment) {
        // The base-class dependency is set first, then the subclass fields. Each provider's get()
        // is called once per injectMembers call, so whether the two factory values are the same
        // object depends on how those providers are bound.
        BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(productVoucherFragment, this.viewModelFactoryProvider.get());
        injectViewModelFactoryProvider(productVoucherFragment, this.viewModelFactoryProvider2.get());
        injectMobileShopSession(productVoucherFragment, this.mobileShopSessionProvider.get());
        injectSharedPrefsWrapper(productVoucherFragment, this.sharedPrefsWrapperProvider.get());
    }
}

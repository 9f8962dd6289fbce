/*
 * Builds MobileShopSession for the dependency graph. get resolves context, preferences, time
 * source, dispatchers and the quick-checkout payment repository at once. The logout handler and
 * logout helper providers are only wrapped. Each get call produces a new session with its own pair
 * of Lazy wrappers.
 */
package de.rendavia.mticket.session;

import android.content.Context;

import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.LoginRequestHandler;
import haf.TimeProvider;
import dagger.Lazy;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.util.Objects;

/**
 * Builds MobileShopSession. Logout handler and logout helper are passed as Lazy handles, not as
 * instances.
 */
public final class MobileShopSession_Factory implements Factory<MobileShopSession> {
    private final Provider<Context> contextProvider;
    private final Provider<CoDispatchers> coDispatchersProvider;
    /**
     * Despite the name, this provides a LoginRequestHandler, which reaches the session as its
     * logout handler.
     */
    private final Provider<LoginRequestHandler> logoutHandlerProvider;
    private final Provider<LogoutHelper> logoutHelperProvider;
    private final Provider<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider;
    private final Provider<SharedPrefsWrapper> sharedPreferencesProvider;
    private final Provider<TimeProvider> timeProvider;

    /**
     * Parameter order: context, prefs, logout handler, logout helper, time, dispatchers, payment
     * repository. create, newInstance and get use this order.
     */
    public MobileShopSession_Factory(Provider<Context> contextProvider, Provider<SharedPrefsWrapper> sharedPreferencesProvider, Provider<LoginRequestHandler> logoutHandlerProvider, Provider<LogoutHelper> logoutHelperProvider, Provider<TimeProvider> timeProvider, Provider<CoDispatchers> coDispatchersProvider, Provider<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.logoutHandlerProvider = logoutHandlerProvider;
        this.logoutHelperProvider = logoutHelperProvider;
        this.timeProvider = timeProvider;
        this.coDispatchersProvider = coDispatchersProvider;
        this.quickCheckoutPaymentRepositoryProvider = quickCheckoutPaymentRepositoryProvider;
    }

    public static MobileShopSession_Factory create(Provider<Context> contextProvider, Provider<SharedPrefsWrapper> sharedPreferencesProvider, Provider<LoginRequestHandler> logoutHandlerProvider, Provider<LogoutHelper> logoutHelperProvider, Provider<TimeProvider> timeProvider, Provider<CoDispatchers> coDispatchersProvider, Provider<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider) {
        return new MobileShopSession_Factory(contextProvider, sharedPreferencesProvider, logoutHandlerProvider, logoutHelperProvider, timeProvider, coDispatchersProvider, quickCheckoutPaymentRepositoryProvider);
    }

    /**
     * Context, prefs, time source, dispatchers and payment repository are passed resolved. The two
     * logout dependencies are passed as Lazy.
     */
    public static MobileShopSession newInstance(Context context, SharedPrefsWrapper sharedPrefsWrapper, Lazy<LoginRequestHandler> logoutHandler, Lazy<LogoutHelper> logoutHelper, TimeProvider timeSource, CoDispatchers coDispatchers, QuickCheckoutPaymentRepository quickCheckoutPaymentRepository) {
        return new MobileShopSession(context, sharedPrefsWrapper, logoutHandler, logoutHelper, timeSource, coDispatchers, quickCheckoutPaymentRepository);
    }

    @Override
    public MobileShopSession get() {
        // Context and prefs are resolved before the Lazy wrappers are built. The time source,
        // dispatchers and payment repository are resolved while the newInstance arguments are
        // evaluated.
        Context context = this.contextProvider.get();
        SharedPrefsWrapper sharedPrefsWrapper = this.sharedPreferencesProvider.get();
        Provider<LoginRequestHandler> logoutHandlerProvider = this.logoutHandlerProvider;
        // get() is not called on this provider here. A provider that already is a Lazy is passed on
        // as is, any other is wrapped in DoubleCheck. A null provider throws NullPointerException.
        Lazy<LoginRequestHandler> logoutHandlerLazy = DoubleCheck.lazy(logoutHandlerProvider);
        Provider<LogoutHelper> logoutHelperProvider = this.logoutHelperProvider;
        // The same wrapping as for the handler. A DoubleCheck Lazy calls the provider once on its
        // first get and caches the result, so the helper is built only when the session first asks
        // for it.
        Lazy<LogoutHelper> logoutHelperLazy = DoubleCheck.lazy(logoutHelperProvider);
        // Because new Lazy wrappers are made on every get, the cached handler and helper are per
        // session, not shared across sessions built by this factory.
        return newInstance(context, sharedPrefsWrapper, logoutHandlerLazy, logoutHelperLazy, this.timeProvider.get(), this.coDispatchersProvider.get(), this.quickCheckoutPaymentRepositoryProvider.get());
    }
}

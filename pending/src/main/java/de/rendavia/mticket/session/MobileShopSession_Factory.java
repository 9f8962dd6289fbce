package de.rendavia.mticket.session;

import android.content.Context;

import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.LogoutHandler;
import haf.TimeSource;
import haf.b55;
import haf.nc7;
import haf.uk1;
import haf.x82;

import java.util.Objects;

/**
 * Builds MobileShopSession. Logout handler and logout helper are passed as b55 handles, not as
 * instances.
 */
public final class MobileShopSession_Factory implements x82<MobileShopSession> {
    private final nc7<Context> contextProvider;
    private final nc7<CoDispatchers> coDispatchersProvider;
    private final nc7<LogoutHandler> logoutHandlerProvider;
    private final nc7<LogoutHelper> logoutHelperProvider;
    private final nc7<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider;
    private final nc7<SharedPrefsWrapper> sharedPreferencesProvider;
    private final nc7<TimeSource> timeProvider;

    public MobileShopSession_Factory(nc7<Context> contextProvider, nc7<SharedPrefsWrapper> sharedPreferencesProvider, nc7<LogoutHandler> logoutHandlerProvider, nc7<LogoutHelper> logoutHelperProvider, nc7<TimeSource> timeProvider, nc7<CoDispatchers> coDispatchersProvider, nc7<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.logoutHandlerProvider = logoutHandlerProvider;
        this.logoutHelperProvider = logoutHelperProvider;
        this.timeProvider = timeProvider;
        this.coDispatchersProvider = coDispatchersProvider;
        this.quickCheckoutPaymentRepositoryProvider = quickCheckoutPaymentRepositoryProvider;
    }

    public static MobileShopSession_Factory create(nc7<Context> contextProvider, nc7<SharedPrefsWrapper> sharedPreferencesProvider, nc7<LogoutHandler> logoutHandlerProvider, nc7<LogoutHelper> logoutHelperProvider, nc7<TimeSource> timeProvider, nc7<CoDispatchers> coDispatchersProvider, nc7<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider) {
        return new MobileShopSession_Factory(contextProvider, sharedPreferencesProvider, logoutHandlerProvider, logoutHelperProvider, timeProvider, coDispatchersProvider, quickCheckoutPaymentRepositoryProvider);
    }

    /**
     * Context, prefs, time source, dispatchers and payment repository are passed resolved. The two
     * logout dependencies are passed as b55.
     */
    public static MobileShopSession newInstance(Context context, SharedPrefsWrapper sharedPrefsWrapper, b55<LogoutHandler> logoutHandler, b55<LogoutHelper> logoutHelper, TimeSource timeSource, CoDispatchers coDispatchers, QuickCheckoutPaymentRepository quickCheckoutPaymentRepository) {
        return new MobileShopSession(context, sharedPrefsWrapper, logoutHandler, logoutHelper, timeSource, coDispatchers, quickCheckoutPaymentRepository);
    }

    @Override
    public MobileShopSession get() {
        Context context = this.contextProvider.get();
        SharedPrefsWrapper sharedPrefsWrapper = this.sharedPreferencesProvider.get();
        nc7<LogoutHandler> logoutHandlerProvider = this.logoutHandlerProvider;
        Object marker = uk1.c;
        // get() is not called on this provider here. A provider that already is a b55 is passed on
        // as is, any other is wrapped in uk1. A null provider throws NullPointerException.
        b55 logoutHandlerLazy = logoutHandlerProvider instanceof b55 ? (b55) logoutHandlerProvider : new uk1(Objects.requireNonNull(logoutHandlerProvider));
        nc7<LogoutHelper> logoutHelperProvider = this.logoutHelperProvider;
        // Same handling as the logout handler, so LogoutHelper is also not built at this point.
        b55 logoutHelperLazy = logoutHelperProvider instanceof b55 ? (b55) logoutHelperProvider : new uk1(Objects.requireNonNull(logoutHelperProvider));
        return newInstance(context, sharedPrefsWrapper, logoutHandlerLazy, logoutHelperLazy, this.timeProvider.get(), this.coDispatchersProvider.get(), this.quickCheckoutPaymentRepositoryProvider.get());
    }
}

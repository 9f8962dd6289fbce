/*
 * Fills the sharedPrefs, requestHandler and scope fields of a ResubmitMailAction through Dagger's
 * MembersInjector contract. injectMembers takes one value from each of the three providers and
 * assigns it straight to the field, so those fields must be reachable from this package. The
 * static inject methods let a caller set a single field without going through providers.
 */
package de.rendavia.mticket.dialog;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import kotlinx.coroutines.CoroutineScope;
import dagger.MembersInjector;
import dagger.internal.Provider;
import haf.EmailRequestHandler;

public final class ResubmitMailAction_MembersInjector implements MembersInjector<ResubmitMailAction> {
    private final Provider<SharedPrefsWrapper> sharedPrefsProvider;

    private final Provider<EmailRequestHandler> requestHandlerProvider;

    private final Provider<CoroutineScope> scopeProvider;

    public ResubmitMailAction_MembersInjector(Provider<SharedPrefsWrapper> sharedPrefsProvider,
                                              Provider<EmailRequestHandler> requestHandlerProvider,
                                              Provider<CoroutineScope> scopeProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.requestHandlerProvider = requestHandlerProvider;
        this.scopeProvider = scopeProvider;
    }

    public static MembersInjector<ResubmitMailAction> create(
            Provider<SharedPrefsWrapper> sharedPrefsProvider,
            Provider<EmailRequestHandler> requestHandlerProvider,
            Provider<CoroutineScope> scopeProvider) {
        return new ResubmitMailAction_MembersInjector(sharedPrefsProvider, requestHandlerProvider, scopeProvider);
    }

    public static void injectRequestHandler(ResubmitMailAction instance, EmailRequestHandler requestHandler) {
        instance.requestHandler = requestHandler;
    }

    public static void injectScope(ResubmitMailAction instance, CoroutineScope scope) {
        instance.scope = scope;
    }

    public static void injectSharedPrefs(ResubmitMailAction instance,
                                         SharedPrefsWrapper sharedPrefs) {
        instance.sharedPrefs = sharedPrefs;
    }

    /**
     * Fields are set in the order sharedPrefs, request handler, then scope. Whatever each provider
     * returns is assigned as is, including an instance shared with other objects if the provider
     * scopes it.
     */
    @Override
    public void injectMembers(ResubmitMailAction instance) {
        injectSharedPrefs(instance, sharedPrefsProvider.get());
        injectRequestHandler(instance, requestHandlerProvider.get());
        injectScope(instance, scopeProvider.get());
    }
}

/*
 * Builds ResourceRepositoryWrapper objects in two stages. The constructor receives only the
 * Context, and then the repository and dispatchers are assigned as fields through the static
 * methods of ResourceRepositoryWrapper_MembersInjector. Each get() resolves all three Providers
 * once and returns a new wrapper.
 */
package de.rendavia.mticket.services.resources;

import android.content.Context;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class ResourceRepositoryWrapper_Factory implements Factory<ResourceRepositoryWrapper> {
    private final Provider<Context> contextProvider;
    private final Provider<ResourceRepository> resourceRepositoryProvider;
    private final Provider<CoDispatchers> coDispatchersProvider;

    public ResourceRepositoryWrapper_Factory(
            Provider<Context> contextProvider,
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider
    ) {
        this.contextProvider = contextProvider;
        this.resourceRepositoryProvider = resourceRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    public static ResourceRepositoryWrapper_Factory create(
            Provider<Context> contextProvider,
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider
    ) {
        return new ResourceRepositoryWrapper_Factory(contextProvider, resourceRepositoryProvider, coDispatchersProvider);
    }

    /**
     * Assigns neither resourceRepository nor coDispatchers, so a wrapper made by this method alone
     * still needs both fields set, as get() does next.
     */
    public static ResourceRepositoryWrapper newInstance(Context context) {
        return new ResourceRepositoryWrapper(context);
    }

    @Override
    public ResourceRepositoryWrapper get() {
        ResourceRepositoryWrapper instance = newInstance(contextProvider.get());
        // Field injection has to follow construction because it writes into the new object; the
        // two assignments here do not depend on each other.
        ResourceRepositoryWrapper_MembersInjector.injectResourceRepository(instance, resourceRepositoryProvider.get());
        ResourceRepositoryWrapper_MembersInjector.injectCoDispatchers(instance, coDispatchersProvider.get());
        return instance;
    }
}

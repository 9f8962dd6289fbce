/*
 * Assigns the repository and dispatcher fields of a ResourceRepositoryWrapper that was built
 * elsewhere. ResourceRepositoryWrapper_Factory calls its static methods right after construction,
 * and injectMembers does the same work using the Providers held here.
 */
package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ResourceRepositoryWrapper_MembersInjector implements MembersInjector<ResourceRepositoryWrapper> {
    private final Provider<ResourceRepository> resourceRepositoryProvider;
    private final Provider<CoDispatchers> coDispatchersProvider;

    public ResourceRepositoryWrapper_MembersInjector(
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider
    ) {
        // Only stores the Providers; nothing is resolved until injectMembers runs.
        this.resourceRepositoryProvider = resourceRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    public static MembersInjector<ResourceRepositoryWrapper> create(
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider
    ) {
        return new ResourceRepositoryWrapper_MembersInjector(resourceRepositoryProvider, coDispatchersProvider);
    }

    /**
     * Writes the field directly with no null check; this compiles only because the wrapper's
     * fields are not private to that class.
     */
    public static void injectResourceRepository(ResourceRepositoryWrapper instance, ResourceRepository resourceRepository) {
        instance.resourceRepository = resourceRepository;
    }

    public static void injectCoDispatchers(ResourceRepositoryWrapper instance, CoDispatchers coDispatchers) {
        instance.coDispatchers = coDispatchers;
    }

    /**
     * Calls get() on both Provider on every call and overwrites whatever the fields held. Calling it
     * twice replaces both fields.
     */
    @Override
    public void injectMembers(ResourceRepositoryWrapper instance) {
        // If the repository Provider throws, coDispatchers is left as it was.
        injectResourceRepository(instance, resourceRepositoryProvider.get());
        injectCoDispatchers(instance, coDispatchersProvider.get());
    }
}

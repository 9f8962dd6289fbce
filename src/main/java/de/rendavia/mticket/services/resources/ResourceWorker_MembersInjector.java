/*
 * Sets the five dependency fields of an existing ResourceWorker from stored Providers. The
 * constructor and create only keep the Providers; injectMembers later calls get() on each and
 * hands the value to the matching static inject method, which assigns one field. The static
 * methods can also be called on their own with values already at hand. One injector instance can
 * serve any number of workers, since it keeps no reference to one.
 */
package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.common.LogMessageRepository;
import de.rendavia.mticket.model.manifest.HtaccessRepository;

import haf.ResourceRequestHandler;
import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ResourceWorker_MembersInjector implements MembersInjector<ResourceWorker> {
    private final Provider<ResourceRequestHandler> resourceRequestHandlerProvider;
    private final Provider<ResourceRepository> resourceRepositoryProvider;
    private final Provider<HtaccessRepository> htaccessRepositoryProvider;
    private final Provider<ResourceDownloadUseCase> resourceDownloadUseCaseProvider;
    private final Provider<LogMessageRepository> logMessageRepositoryProvider;

    /**
     * The parameters list the download use case before the htaccess repository, which differs from
     * the field order. create uses the same order. All five Provider type arguments differ, so a
     * swapped argument fails to compile instead of wiring the wrong source.
     */
    public ResourceWorker_MembersInjector(
            Provider<ResourceRequestHandler> resourceRequestHandlerProvider,
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<ResourceDownloadUseCase> resourceDownloadUseCaseProvider,
            Provider<HtaccessRepository> htaccessRepositoryProvider,
            Provider<LogMessageRepository> logMessageRepositoryProvider
    ) {
        // No get() is called while storing, so building the injector resolves nothing, and any
        // failure of a Provider shows up only in injectMembers.
        this.resourceRequestHandlerProvider = resourceRequestHandlerProvider;
        this.resourceRepositoryProvider = resourceRepositoryProvider;
        this.htaccessRepositoryProvider = htaccessRepositoryProvider;
        this.resourceDownloadUseCaseProvider = resourceDownloadUseCaseProvider;
        this.logMessageRepositoryProvider = logMessageRepositoryProvider;
    }

    public static MembersInjector<ResourceWorker> create(
            Provider<ResourceRequestHandler> resourceRequestHandlerProvider,
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<ResourceDownloadUseCase> resourceDownloadUseCaseProvider,
            Provider<HtaccessRepository> htaccessRepositoryProvider,
            Provider<LogMessageRepository> logMessageRepositoryProvider
    ) {
        return new ResourceWorker_MembersInjector(resourceRequestHandlerProvider, resourceRepositoryProvider, resourceDownloadUseCaseProvider, htaccessRepositoryProvider, logMessageRepositoryProvider);
    }

    /**
     * Each of the five static methods assigns exactly one worker field with no null check; they
     * compile only because those fields are not private.
     */
    public static void injectResourceRequestHandler(ResourceWorker instance, ResourceRequestHandler resourceRequestHandler) {
        instance.resourceRequestHandler = resourceRequestHandler;
    }

    public static void injectResourceRepository(ResourceWorker instance, ResourceRepository resourceRepository) {
        instance.resourceRepository = resourceRepository;
    }

    public static void injectResourceDownloadUseCase(ResourceWorker instance, ResourceDownloadUseCase resourceDownloadUseCase) {
        instance.resourceDownloadUseCase = resourceDownloadUseCase;
    }

    public static void injectHtaccessRepository(ResourceWorker instance, HtaccessRepository htaccessRepository) {
        instance.htaccessRepository = htaccessRepository;
    }

    public static void injectLogMessageRepository(ResourceWorker instance, LogMessageRepository logMessageRepository) {
        instance.logMessageRepository = logMessageRepository;
    }

    /**
     * Injects in field order, which puts the download use case after the htaccess repository,
     * unlike the parameter list. It makes one get() call per Provider per call; if one throws, the
     * fields before it are already set and the rest are untouched.
     */
    @Override
    public void injectMembers(ResourceWorker instance) {
        injectResourceRequestHandler(instance, resourceRequestHandlerProvider.get());
        injectResourceRepository(instance, resourceRepositoryProvider.get());
        // A Provider backed by ResourceDownloadUseCase_Factory would build a new use case for
        // every worker injected, since that factory's get() constructs one on each call.
        injectResourceDownloadUseCase(instance, resourceDownloadUseCaseProvider.get());
        injectHtaccessRepository(instance, htaccessRepositoryProvider.get());
        injectLogMessageRepository(instance, logMessageRepositoryProvider.get());
    }
}

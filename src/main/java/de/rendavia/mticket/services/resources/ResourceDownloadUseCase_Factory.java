package de.rendavia.mticket.services.resources;

import android.content.Context;

import de.rendavia.mticket.common.LogMessageRepository;
import de.rendavia.mticket.model.manifest.HtaccessHeaderUseCaseImpl;

import haf.ResourceRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

/**
 * Builds a ResourceDownloadUseCase with all four parts passed to its constructor. No field is
 * injected afterwards, so the instance is complete as soon as newInstance returns.
 */
public final class ResourceDownloadUseCase_Factory implements Factory<ResourceDownloadUseCase> {
    private final Provider<Context> contextProvider;
    private final Provider<HtaccessHeaderUseCaseImpl> htaccessUseCaseProvider;
    private final Provider<ResourceRequestHandler> resourceRequestHandlerProvider;
    private final Provider<LogMessageRepository> logMessageRepositoryProvider;

    public ResourceDownloadUseCase_Factory(
            Provider<Context> contextProvider,
            Provider<HtaccessHeaderUseCaseImpl> htaccessUseCaseProvider,
            Provider<ResourceRequestHandler> resourceRequestHandlerProvider,
            Provider<LogMessageRepository> logMessageRepositoryProvider
    ) {
        this.contextProvider = contextProvider;
        this.htaccessUseCaseProvider = htaccessUseCaseProvider;
        this.resourceRequestHandlerProvider = resourceRequestHandlerProvider;
        this.logMessageRepositoryProvider = logMessageRepositoryProvider;
    }

    public static ResourceDownloadUseCase_Factory create(
            Provider<Context> contextProvider,
            Provider<HtaccessHeaderUseCaseImpl> htaccessUseCaseProvider,
            Provider<ResourceRequestHandler> resourceRequestHandlerProvider,
            Provider<LogMessageRepository> logMessageRepositoryProvider
    ) {
        return new ResourceDownloadUseCase_Factory(contextProvider, htaccessUseCaseProvider, resourceRequestHandlerProvider, logMessageRepositoryProvider);
    }

    /**
     * Builds the use case directly from parts already at hand. No Provider is involved, and each
     * argument reaches the constructor in the same position.
     */
    public static ResourceDownloadUseCase newInstance(
            Context context,
            HtaccessHeaderUseCaseImpl htaccessUseCase,
            ResourceRequestHandler resourceRequestHandler,
            LogMessageRepository logMessageRepository
    ) {
        return new ResourceDownloadUseCase(context, htaccessUseCase, resourceRequestHandler, logMessageRepository);
    }

    /**
     * Calls get() on all four held Provider every time, so every call builds a new
     * ResourceDownloadUseCase. Whether the parts are shared between instances depends on what
     * those Provider return.
     */
    @Override
    public ResourceDownloadUseCase get() {
        return newInstance(
            contextProvider.get(),
            htaccessUseCaseProvider.get(),
            resourceRequestHandlerProvider.get(),
            logMessageRepositoryProvider.get()
        );
    }
}

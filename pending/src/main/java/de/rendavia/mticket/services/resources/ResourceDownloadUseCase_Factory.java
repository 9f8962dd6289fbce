package de.rendavia.mticket.services.resources;

import android.content.Context;

import de.rendavia.mticket.common.LogMessageRepository;
import de.rendavia.mticket.model.manifest.HtaccessHeaderUseCaseImpl;

import haf.ResourceRequestHandler;
import haf.nc7;
import haf.x82;

/**
 * Builds a ResourceDownloadUseCase with all four parts passed to its constructor. No field is
 * injected afterwards, so the instance is complete as soon as newInstance returns.
 */
public final class ResourceDownloadUseCase_Factory implements x82<ResourceDownloadUseCase> {
    private final nc7<Context> contextProvider;
    private final nc7<HtaccessHeaderUseCaseImpl> htaccessUseCaseProvider;
    private final nc7<ResourceRequestHandler> resourceRequestHandlerProvider;
    private final nc7<LogMessageRepository> logMessageRepositoryProvider;

    public ResourceDownloadUseCase_Factory(
            nc7<Context> contextProvider,
            nc7<HtaccessHeaderUseCaseImpl> htaccessUseCaseProvider,
            nc7<ResourceRequestHandler> resourceRequestHandlerProvider,
            nc7<LogMessageRepository> logMessageRepositoryProvider
    ) {
        this.contextProvider = contextProvider;
        this.htaccessUseCaseProvider = htaccessUseCaseProvider;
        this.resourceRequestHandlerProvider = resourceRequestHandlerProvider;
        this.logMessageRepositoryProvider = logMessageRepositoryProvider;
    }

    public static ResourceDownloadUseCase_Factory create(
            nc7<Context> contextProvider,
            nc7<HtaccessHeaderUseCaseImpl> htaccessUseCaseProvider,
            nc7<ResourceRequestHandler> resourceRequestHandlerProvider,
            nc7<LogMessageRepository> logMessageRepositoryProvider
    ) {
        return new ResourceDownloadUseCase_Factory(contextProvider, htaccessUseCaseProvider, resourceRequestHandlerProvider, logMessageRepositoryProvider);
    }

    /**
     * Builds the use case directly from parts already at hand. No nc7 is involved, and each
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
     * Calls get() on all four held nc7 every time, so every call builds a new
     * ResourceDownloadUseCase. Whether the parts are shared between instances depends on what
     * those nc7 return.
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

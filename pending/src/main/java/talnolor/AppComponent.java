/*
 * Wires the app's object graph from one Context. The context becomes an InstanceProvider, which
 * feeds the factories for a data source, a schema manager, package name and an event store. Those
 * in turn feed one shared work scheduler factory and the scheduler, uploader and provider
 * factories, and these three combine into the transport runtime. Shared nodes are wrapped with
 * CachedProvider.of. The graph is built entirely in the constructor, which needs a non-null
 * context.
 */
package talnolor;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppComponent extends RuntimeComponent {

    public Provider<Executor> executor;
    public InstanceProvider contextHolder;
    public Provider dataSource;
    public SchemaManagerFactory requestFactory;
    public Provider<SqlStore> database;
    public Provider<TransportRuntime> syncService;

    public AppComponent(Context context) {
        // The executor provider does not depend on the context, so it is built before the null
        // check.
        executor = CachedProvider.of(ExecutorFactory.Holder.INSTANCE);
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        contextHolder = new InstanceProvider<>(context);
        CreationContextFactory creationContextFactory = new CreationContextFactory(contextHolder);
        // The CreationContextFactory feeds only this backend registry.
        this.dataSource = CachedProvider.of(new BackendRegistryFactory(contextHolder, creationContextFactory));
        requestFactory = new SchemaManagerFactory(contextHolder);
        Provider packageName = CachedProvider.of(new PackageNameFactory(contextHolder));
        EventStoreFactory eventStoreFactory = new EventStoreFactory(requestFactory, packageName);
        database = CachedProvider.of(eventStoreFactory);
        SchedulerConfigFactory schedulerConfigFactory = new SchedulerConfigFactory();
        // This single work scheduler factory is passed to the scheduler, the uploader and the
        // provider factory, so all three draw on the same scheduler wiring.
        WorkSchedulerFactory workSchedulerFactory = new WorkSchedulerFactory(contextHolder, database, schedulerConfigFactory);
        // The database provider is passed twice here and three times to the uploader, filling
        // separate constructor slots with the same store.
        DefaultSchedulerFactory defaultSchedulerFactory = new DefaultSchedulerFactory(executor, dataSource, workSchedulerFactory, database, database);
        UploaderFactory uploaderFactory = new UploaderFactory(contextHolder, dataSource, database, workSchedulerFactory, executor, database, database);
        ProviderFactory providerFactory = new ProviderFactory(executor, database, workSchedulerFactory, database);
        TransportRuntimeFactory transportRuntimeFactory = new TransportRuntimeFactory(defaultSchedulerFactory, uploaderFactory, providerFactory);
        syncService = CachedProvider.of(transportRuntimeFactory);
    }
}

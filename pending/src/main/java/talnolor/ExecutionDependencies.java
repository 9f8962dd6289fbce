/*
 * Bundles the executor, network client, item state listener held as cache, and task dispatcher
 * into one object whose final fields are set once by the constructor.
 */
package talnolor;

import java.util.concurrent.Executor;

public final class ExecutionDependencies {
    public final ItemStateListener cache;
    public final TaskDispatcher dispatcher;
    public final Executor executor;
    public final NetworkClient networkClient;

    public ExecutionDependencies(Executor executor, NetworkClient networkClient, ItemStateListener cache, TaskDispatcher dispatcher) {
        this.executor = executor;
        this.networkClient = networkClient;
        this.cache = cache;
        this.dispatcher = dispatcher;
    }
}

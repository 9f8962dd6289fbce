/*
 * Removes a connection from the status kept for its service config. When that config has no
 * connections left, it posts a delayed unbind message to the registry's handler. The work runs
 * under the lock of the registry's status map, and the method casts this to
 * ServiceConnectionRegistry, so only that subclass can use it.
 */
package talnolor;

import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Executor;

/** Tracks service connections per config and schedules unbinding once a config has none left. */
public abstract class ServiceConnectionManager {
    public static ServiceConnectionRegistry instance;
    public static HandlerThread handlerThread;
    public static final Object lock = new Object();

    public final void unbindService(String str, String str2, int i, BoundConnection connection, boolean z) {
        // The config is rebuilt from the call arguments, so it must equal the one used when
        // binding for the lookup to find it.
        ServiceConfig config = new ServiceConfig(str, i, str2, z);
        ServiceConnectionRegistry registry = (ServiceConnectionRegistry) this;
        synchronized (registry.connectionStatus) {
            ConnectionStatus status = (ConnectionStatus) registry.connectionStatus.get(config);
            // Unbinding a config, or a connection, that was never bound throws
            // IllegalStateException.
            if (status == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: ".concat(config.toString()));
            } else if (!status.connections.containsKey(connection)) {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config=".concat(config.toString()));
            } else {
                status.connections.remove(connection);
                if (status.connections.isEmpty()) {
                    // Message code 0 carries the config. The unbind runs only after the registry's
                    // delay, not at once.
                    Message message = registry.handler.obtainMessage(0, config);
                    registry.handler.sendMessageDelayed(message, registry.unbindDelayMillis);
                }
            }
        }
    }

    public abstract boolean bindService(ServiceConfig config, BoundConnection connection, String str, Executor executor);
}

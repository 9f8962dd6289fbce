package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.backend.BackendManager;

/**
 * Creates the right {@link BackendIdentifier}, depending on whether the active backend has the
 * feature to keep unregistered tickets on a backend change.
 */
public final class BackendIdentifierFactory {

    public static final BackendIdentifierFactory INSTANCE = new BackendIdentifierFactory();

    private BackendIdentifierFactory() {
    }

    /**
     * @return a {@link KVPBackendIdentifier} if the active backend keeps unregistered tickets on a
     *     backend change, otherwise a {@link DefaultBackendIdentifier}.
     */
    public final BackendIdentifier create() {
        // The choice is made on each call from the backend active at that moment. A result kept
        // across a backend change may no longer match it.
        return BackendManager.getActiveBackend().hasFeatureKeepUnregisteredTicketsOnBackendChange() ? new KVPBackendIdentifier() : new DefaultBackendIdentifier();
    }
}

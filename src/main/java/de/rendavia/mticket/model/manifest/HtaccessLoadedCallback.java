package de.rendavia.mticket.model.manifest;

import java.util.List;

/**
 * Receives the htaccess entries found for a host and realm.
 */
public interface HtaccessLoadedCallback {
    void onHtaccessLoaded(List<? extends SimpleHtaccessStorageEntry> entries);
}

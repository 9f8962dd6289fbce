package de.rendavia.mticket;

import de.rendavia.mticket.model.resource.Resource;

import java.io.File;

/**
 * Follows a resource download: each downloaded resource with its file, then the end.
 */
public interface TickeosLibraryResourceDownloadListener {
    void onResourceDownloaded(Resource resource, File file);

    void onResourceDownloadFinished(boolean successful);
}

/*
 * Opens a content URI as a read-only AssetFileDescriptor through a ContentResolver and closes it
 * again, acting as a ContentUriFetcher whose data class is AssetFileDescriptor.
 */
package talnolor;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Resolve an {@link AssetFileDescriptor}.
 */
public final class AssetFileDescriptorResolver extends ContentUriFetcher {

    protected AssetFileDescriptorResolver() {
        super(null, null);
    }

    @Override
    public final Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public final Object openFile(ContentResolver cr, Uri uri) throws FileNotFoundException {
        final AssetFileDescriptor fd = cr.openAssetFileDescriptor(uri, "r");
        // ContentResolver.openAssetFileDescriptor can return null instead of throwing, and turning
        // that into FileNotFoundException gives callers a single failure path.
        if (fd == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return fd;
    }

    /**
     * Expects the object that openFile returned, since any other type fails the cast.
     */
    @Override
    public final void close2(Object data) throws IOException {
        ((AssetFileDescriptor) data).close();
    }
}

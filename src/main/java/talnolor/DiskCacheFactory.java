package talnolor;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Disk cache factory that uses a fixed directory name.
 */
public final class DiskCacheFactory implements DiskCache.Factory {

    public final Context context;
    public final String diskCacheDirName;

    public DiskCacheFactory(Context context) {
        this.context = context;
        this.diskCacheDirName = "image_manager_disk_cache";
    }

    @Override
    public DiskCache build() {
        // The directory lies in the app's cache directory; no cache when it can't be made.
        return new InternalCacheDiskCacheFactory(context, diskCacheDirName, DEFAULT_DISK_CACHE_SIZE).build();
    }

}

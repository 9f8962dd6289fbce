package talnolor;

import android.content.Context;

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

}

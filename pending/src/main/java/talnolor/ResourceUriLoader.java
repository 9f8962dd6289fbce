/*
 * Turns an integer Android resource id into an android.resource URI built from the resource's
 * package, type and entry names, then hands that URI to a wrapped URI loader. An id that cannot be
 * resolved is logged at warning level and yields no load data. The nested factories build this
 * loader for asset file descriptors, parcel file descriptors and input streams by asking the
 * loader registry for a URI loader of the matching data type. For plain URIs they wrap the
 * pass-through loader instead.
 */
package talnolor;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.InputStream;

/**
 * A wrapper {@link DataLoader} that converts resource ids
 * to android.resource URIs and delegates to the wrapped {@link DataLoader}.
 */
public final class ResourceUriLoader<Data> implements DataLoader {

    public final DataLoader<Uri, Data> uriLoader;
    public final Resources resources;

    public ResourceUriLoader(Resources resources, DataLoader<Uri, Data> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public final boolean handles(Object obj) {
        // Accepts every model. buildLoadData casts the model to Integer, so a non-Integer model
        // throws ClassCastException there rather than being rejected here.
        return true;
    }

    @Override
    public final DataLoader.LoadData buildLoadData(Object obj, int i, int i2, LoadOptions options) {
        Integer resourceId = (Integer) obj;
        Object obj2 = resourceId;
        Resources r3 = this.resources;
        try {
            obj2 = Uri.parse("android.resource://" + r3.getResourcePackageName(resourceId) + '/' + r3.getResourceTypeName(resourceId) + '/' + r3.getResourceEntryName(resourceId));
        } catch (Resources.NotFoundException e) {
            // Level 5 is Log.WARN, so the warning is written only when that level is enabled for
            // the tag.
            if (Log.isLoggable("ResourceLoader", 5)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + resourceId, e);
            }
            obj2 = null;
        }
        // When the id was not found, null is returned without calling the wrapped loader.
        return obj2 != null ? (DataLoader.LoadData<Data>) ((DataLoader) this.uriLoader).buildLoadData(obj2, i, i2, options) : null;
    }

    /** Factory for loading {@link AssetFileDescriptor}s from Android resource files. */
    public static final class ResourceFileDescriptorFactory
        implements DataLoaderFactory<Integer, AssetFileDescriptor> {
        public final Resources resources;

        public ResourceFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public final DataLoader<Integer, AssetFileDescriptor> build(LoaderRegistry multiFactory) {
            // The registry supplies the URI-to-descriptor loader that the new wrapper delegates
            // to.
            return new ResourceUriLoader<AssetFileDescriptor>(resources,
                    multiFactory.loaderFor(Uri.class, AssetFileDescriptor.class));
        }
    }

    /** Factory for loading {@link ParcelFileDescriptor}s from Android resource files. */
    public static final class ResourceParcelFactory
        implements DataLoaderFactory<Integer, ParcelFileDescriptor> {
        public final Resources resources;

        public ResourceParcelFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public final DataLoader<Integer, ParcelFileDescriptor> build(LoaderRegistry multiFactory) {
            // The same pattern is used with parcel file descriptors as the data type.
            return new ResourceUriLoader<ParcelFileDescriptor>(
                resources, multiFactory.loaderFor(Uri.class, ParcelFileDescriptor.class));
        }
    }

    /** Factory for loading {@link InputStream}s from Android resource files. */
    public static final class ResourceStreamFactory
        implements DataLoaderFactory<Integer, InputStream> {
        public final Resources resources;

        public ResourceStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public final DataLoader<Integer, InputStream> build(LoaderRegistry multiFactory) {
            // The same pattern is used with input streams as the data type.
            return new ResourceUriLoader<InputStream>(resources,
                    multiFactory.loaderFor(Uri.class, InputStream.class));
        }
    }

    /**
     * Factory for loading {@link Uri}s from Android resource files.
     */
    public static final class ResourceUriFactory
        implements DataLoaderFactory<Integer, Uri> {
        public final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public final DataLoader<Integer, Uri> build(LoaderRegistry multiFactory) {
            // The registry is not consulted here; the built URI goes to the pass-through loader.
            return new ResourceUriLoader<Uri>(resources, PassThroughLoader.INSTANCE);
        }
    }
}

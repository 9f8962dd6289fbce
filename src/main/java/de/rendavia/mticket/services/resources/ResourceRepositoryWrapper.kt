/*
 * Resolves string keys to resource files on disk and opens them as streams or drawables. The init
 * block fills both injected fields from the main component, so they are set before any method
 * runs. Both public methods go through openResourceByKey, which gets the repository record, builds
 * a file path from its hash and opens that file. A missing record or a missing file gives null
 * instead of an exception.
 */
package de.rendavia.mticket.services.resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Nullable
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.utils.CoDispatchers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResourceRepositoryWrapper (private val context: Context) {

    companion object {
        private const val TAG = "ResourceRepositoryWrapper"
    }

    @Inject
    lateinit var resourceRepository: ResourceRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers


    /**
     * Injection has to happen here because every method reads the lateinit fields, and reading one
     * before inject throws UninitializedPropertyAccessException.
     */
    init {
        val mainComponent = MainComponentLocator.getMainComponent(context)
        mainComponent.inject(this)
    }

    private suspend fun openResourceByKey(key: String): InputStream?
    {
        val resourcePath: String? = queryResourcePathByKey(key)
        if (resourcePath == null) {
            return null
        }
        // Turning FileNotFoundException into null gives callers the same result as for an unknown
        // key.
        return try {
            FileInputStream(File(resourcePath))
        } catch (e: FileNotFoundException) {
            LogCat.stackTrace(TAG, "openResourceByKey", e)
            null
        }
    }

    @Nullable
    private suspend fun queryResourcePathByKey(key: String): String? {

        val resource: Resource? = resourceRepository.getResourceByIdentifier(key)
        if (resource != null) {
            // The path is built from the resource root and the record's hash, not from the key
            // itself.
            return FileUtils.getPathForHash(
                FileUtils.getResourceRoot(context),
                resource.hash)
        } else {
            LogCat.d(TAG, "queryResourcePathByKey: resource == null")
        }
        return null
    }

    @Nullable
    @WorkerThread
    suspend fun getDrawableByIdentifier(key: String): Drawable? {
        // Declared outside use so the drawable decoded inside the block can still be returned
        // after the stream is closed; any failure leaves it null.
        var drawable: Drawable? = null
        try {
            val inputStream: InputStream? = openResourceByKey(key)
            inputStream.use { stream ->
                if (stream != null) {
                    drawable = Drawable.createFromStream(stream, null)
                }
            }
        } catch (throwable: Throwable) {
            LogCat.stackTrace(TAG, throwable)
        }
        return drawable
    }

    @UiThread
    fun openResourceByKeyAsync(listener: TickeosLibraryInternal.ResourceOpenListener, key: String) {

        // Each call makes a new scope that is not tied to any lifecycle, so nothing cancels the
        // job when the caller goes away.
        CoroutineScope(coDispatchers.io).launch {
            // Fetch data
            try {
                val inputStream: InputStream? = openResourceByKey(key)
                // use closes the stream as soon as onOpen returns, so the listener must read it
                // inside onOpen and must not keep it; input may be null.
                inputStream.use { input ->
                    // Go back to main thread to perform UI changes
                    withContext(coDispatchers.main)
                    {
                        listener.onOpen(key, input)
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught here, so other exceptions from the repository or the
                // listener leave the coroutine.
                LogCat.e(TAG, e.message)
            }
        }
    }
}

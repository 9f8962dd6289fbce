/*
 * Loads an OnlineImageView's drawable through its loadRunner, which cancels the previous run
 * first, while LoadUrlFallback supplies the image from the URL or else from the fallback provider.
 */
package talnolor

import android.graphics.drawable.Drawable
import de.talnolor.ui.view.OnlineImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class OnlineImageLoadUrl(val view: OnlineImageView) {

    suspend operator fun invoke() = coroutineScope {
        view.loadRunner.cancelPreviousThenRun {
            LoadUrlFallback(view).invoke()
        }?.also { image ->
            ensureActive()
            view.setImageDrawable(image)
        }
        // Cleared after a null result as well as after a set image; cancellation throws at
        // ensureActive before reaching it.
        view.isLoading = false
    }

    class LoadUrlFallback(val view: OnlineImageView) {
        // Tries the image URL first, then the fallback provider off the main thread
        suspend operator fun invoke(): Drawable? {
            // The fallback also runs when a URL is set but loadFromUrl gives null, and a null from
            // get() makes the result null.
            return view.imageUrl?.let { url ->
                view.loadFromUrl(url)
            } ?: view.fallbackProvider.get()?.let { provider ->
                withContext(Dispatchers.Default) { provider() }
            }
        }
    }

}

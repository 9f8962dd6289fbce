/*
 * Keeps the kids app's avatar: loaded once from a PNG in the app's files folder, replaced in
 * memory by setPhoto, and written back only by saveAvatar, so a photo that is set but never saved
 * is lost with the model.
 */
package talnolor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import java.io.File

/** The avatar of the kids app: the saved picture, or a placeholder; a new photo is kept by [saveAvatar]. */
class KidsAppAvatarViewModel(application: Application) : AndroidViewModel(application), OnboardingPage {
    private val file = File(application.filesDir, "kidsapp_avatar.png")
    private var photo: Bitmap? = null
    /**
     * A missing file, or one that fails to decode, falls back to the placeholder.
     */
    private val drawable = MutableLiveData(
        file.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }?.let { BitmapDrawable(application.resources, it) }
            ?: ContextCompat.getDrawable(application, R.drawable.haf_kidsapp_avatar_placeholder)
    )
    val avatarDrawable: LiveData<Drawable?> = drawable

    fun setPhoto(bitmap: Bitmap) {
        photo = bitmap
        drawable.value = BitmapDrawable(getApplication<Application>().resources, bitmap)
    }

    fun saveAvatar() {
        // Does nothing before setPhoto; otherwise overwrites the file with the photo as a PNG.
        photo?.let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}

package talnolor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.result.ActivityResultCaller
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import de.talnolor.app.TalnolorFileProvider
import java.io.File

/** Told which of the permissions asked for were granted. */
interface PermissionResultListener {
    fun onPermissionResult(permissionsStatus: Map<String, Boolean>)
}

/**
 * Asks for the camera on behalf of [view] (the answer goes to the screen's
 * [TalnolorView.onPermissionsResult]); [avatarPicker] then takes the photo.
 */
class PermissionHelper(
    context: Context,
    private val view: TalnolorView,
    permissionsRequest: PermissionsRequest,
    navigator: ScreenNavigator,
    viewModel: KidsAppAvatarViewModel,
    resultCaller: ActivityResultCaller,
    fragmentManager: FragmentManager,
) {
    val avatarPicker = AvatarPicker(context, viewModel, resultCaller)

    fun show(fragmentManager: FragmentManager) = view.requestPermissions(arrayOf(Manifest.permission.CAMERA))
}

/** Takes a photo with the camera app and hands its centred square to the view model as the avatar. */
class AvatarPicker(private val context: Context, private val viewModel: KidsAppAvatarViewModel, resultCaller: ActivityResultCaller) {
    private val photoFile = File(context.cacheDir, "photos/avatar.jpg")

    private val camera = resultCaller.registerForActivityResult(TakePictureContract()) { taken ->
        val photo = if (taken) BitmapFactory.decodeFile(photoFile.path) else null
        if (photo != null) {
            val side = minOf(photo.width, photo.height)
            viewModel.setPhoto(Bitmap.createBitmap(photo, (photo.width - side) / 2, (photo.height - side) / 2, side, side))
        }
    }

    fun checkCameraPermissionTakePhotoAndCrop() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        photoFile.parentFile?.mkdirs()
        camera.launch(FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), photoFile))
    }
}

/*
 * Launches the image capture intent with the given Uri as its output location.
 */
package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * An [ActivityResultContract] that returns a [Boolean] indicating whether or not the picture was taken.
 */
class TakePictureContract : ActivityResultContract<Uri, Boolean>() {

    override fun createIntent(
        context: Context,
        input: Uri
    ): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)

    /**
     * The result intent is ignored; only RESULT_OK yields true, so a cancel or any other code
     * yields false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK

    /**
     * Null means a result is never returned without launching the activity.
     */
    override fun getSynchronousResult(
        context: Context,
        input: Uri
    ): ActivityResultContract.SynchronousResult<Boolean>? = null
}

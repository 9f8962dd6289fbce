package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher

/** The user agrees to push messages: the agreement is kept and the notification permission asked for. */
class PermissionRequestClickListener(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Array<String>>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SharedPrefsHelper.putBoolean(context, "user_agreement", true)
        launcher.launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
    }
}

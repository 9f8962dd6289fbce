/*
 * Drives the app's first start with the onboarding flag set, through its avatar page. Tapping the
 * picture asks for the camera permission, and only a granted answer leads to an image-capture
 * request. With the camera granted, the test writes a PNG to the file behind the camera's output
 * Uri, returns RESULT_OK, and checks the avatar shown and the one a fresh view model reads. With
 * it refused, the test checks that no capture was started and no bitmap avatar is kept. The
 * @Before and @After methods frame every test, since both the factory cache and the config are
 * process-wide.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.TalnolorFileProvider
import de.talnolor.main.TalnolorApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The kids app's onboarding (ONBOARDING_ENABLED) on the first start: the avatar taken by the camera and kept. */
@RunWith(RobolectricTestRunner::class)
class KidsAppAvatarOnboardingTest {

    @Before
    fun forgetEarlierApplication() {
        // The view model factory keeps the application of the test that first asked for it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // This must be set before start() builds the activity; without it the avatar page is not
        // shown and start()'s first assertion fails.
        MainConfig.instance.properties.values["ONBOARDING_ENABLED"] = "1"
    }

    @After
    fun resetConfig() {
        // The key is removed rather than changed because MainConfig.instance is a singleton shared
        // with every later test in the process.
        MainConfig.instance.properties.values.remove("ONBOARDING_ENABLED")
    }

    @Test
    fun photoBecomesTheSavedAvatarAndTheStartGoesOn() {
        val activity = start()
        activity.findViewById<View>(R.id.avatar_picture_container)!!.performClick()
        // The click made the page request the permission; answerCamera checks that exactly CAMERA
        // was asked.
        answerCamera(activity, PackageManager.PERMISSION_GRANTED)

        // The camera app writes its photo to the Uri it was given: the file that the app's file provider
        // maps it to (Robolectric's content streams can't be closed on this JVM).
        val camera = cameraRequest(activity)!!
        val photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The test maps the Uri's path under cacheDir below, which only holds for Uris of the
        // app's own provider.
        assertEquals(TalnolorFileProvider.getAuthority(activity), photo.authority)
        // A 40×30 bitmap is written as the photo; for PNG the quality argument has no effect, as
        // the format is lossless.
        File(activity.cacheDir, photo.path!!).outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The recorded capture intent is handed back as the activity's result; data is null, as
        // the photo went to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        idle()
        val shown = (activity.findViewById<ImageView>(R.id.kidsapp_avatar_icon)!!.drawable as BitmapDrawable).bitmap
        // The 40×30 photo is shown as 30×30, a square as wide as its shorter side.
        assertEquals(30 to 30, shown.width to shown.height)

        activity.findViewById<View>(R.id.onboarding_button_next)!!.performClick()
        idle()
        // The avatar view is gone from the hierarchy, so the onboarding page has been left.
        assertNull(activity.findViewById(R.id.kidsapp_avatar_icon))
        assertNotNull(activity.getNavigation().currentStack)
        // A new view model reads what was stored, so width 30 shows that the cropped bitmap was
        // kept and not only held in the page's model.
        val kept = KidsAppAvatarViewModel(RuntimeEnvironment.getApplication()).avatarDrawable.value
        assertEquals(30, (kept as BitmapDrawable).bitmap.width)
    }

    @Test
    fun refusedCameraTakesNoPhoto() {
        val activity = start()
        activity.findViewById<View>(R.id.avatar_picture_container)!!.performClick()
        answerCamera(activity, PackageManager.PERMISSION_DENIED)
        // After a refusal, cameraRequest drains every started activity and finds no
        // ACTION_IMAGE_CAPTURE among them.
        assertNull(cameraRequest(activity))

        activity.findViewById<View>(R.id.onboarding_button_next)!!.performClick()
        idle()
        assertNotNull(activity.getNavigation().currentStack)
        // `!is BitmapDrawable` passes both when no avatar is stored (null) and when a non-bitmap
        // default is returned.
        assertTrue(KidsAppAvatarViewModel(RuntimeEnvironment.getApplication()).avatarDrawable.value !is BitmapDrawable)
    }

    private fun start(): TalnolorApp {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        // Preconditions for both tests: the onboarding page is showing and no navigation stack has
        // been opened yet.
        assertNotNull(activity.findViewById(R.id.kidsapp_avatar_icon))
        assertNull(activity.getNavigation().currentStack)
        return activity
    }

    /** The user answers the camera permission the page asked for. */
    private fun answerCamera(activity: TalnolorApp, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The shadow grant comes first, so a later permission check by the activity agrees with
        // the result array passed next.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The recorded request code is reused so that the activity recognises the answer as
        // belonging to its own request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
        idle()
    }

    /**
     * Each nextStartedActivityForResult call removes one entry, and the sequence ends at the first
     * null; a second call therefore no longer finds the same request.
     */
    private fun cameraRequest(activity: TalnolorApp) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .firstOrNull { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }

    /**
     * This runs every task already due on the paused main looper, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

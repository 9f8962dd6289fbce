package de.talnolor.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import timetable.TimetableServer

/**
 * The start command (not part of the test run): starts the local timetable server, points the
 * app's config at it, starts TalnolorApp under Robolectric and writes a PNG of the screen
 * (-Dtalnolor.start.png, default target/start.png) and the texts it shows (same name, .txt).
 *
 *     mvn -o test -Dtest=StartScreen -Dtalnolor.start.png=target/start.png && cat target/start.txt
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("talnolor.start.png", "target/start.png"))
        png.absoluteFile.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        File(png.path.removeSuffix(".png") + ".txt").writeText(texts.joinToString("\n", postfix = "\n"))
    }

    /** The texts of the views that show on the screen, top to bottom. */
    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    companion object {
        private var server: TimetableServer? = null

        @BeforeClass
        @JvmStatic
        fun startServers() {
            val timetable = TimetableServer().start()
            server = timetable
            System.setProperty("talnolor.config.URL_HCI_SERVER", timetable.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            server?.stop()
        }
    }
}

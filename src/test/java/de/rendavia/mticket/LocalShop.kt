package de.rendavia.mticket

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.work.WorkManager
import com.google.gson.Gson
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backends
import de.rendavia.mticket.database.DatabaseProvider
import de.rendavia.mticket.internal.MobileShopLibraryFactory
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import eos.uptrade.ui_components.EosUiTextInput
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** Tests of the shop: its static state as a new process has it, and a backend at the local shop server (stubs/shop). */
object LocalShop {

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

    /** The activities created since the last [reset] and not destroyed. */
    private val shown = mutableListOf<Activity>()

    /** No backend loaded, no library component built and no screen open, as in a new process; the keystore stand-in installed. */
    fun reset() {
        // Robolectric leaves a test's activities resumed: their observers of shared state would lay out the old screens again during this test
        shown.toList().asReversed().forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        shown.clear()
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback { activity, stage ->
            if (stage == Stage.CREATED) shown += activity else if (stage == Stage.DESTROYED) shown -= activity
        }
        AndroidKeyStoreProvider.install()
        field(BackendManager::class.java, "activeBackend").set(null, null)
        field(BackendManager::class.java, "sBackendsLoaded").set(null, false)
        (field(BackendManager::class.java, "sBackends").get(null) as MutableMap<*, *>).clear()
        field(TickeosLibraryInternal::class.java, "sInitDone").set(null, false)
        TickeosLibraryInternal.mobileShopLibrary = null
        field(MobileShopLibraryFactory::class.java, "isInitialized").set(null, false)
        field(DatabaseProvider::class.java, "sInstance").set(null, null)
        // WorkManager outlives a test: work an earlier test left queued or running would keep this one's unique work from starting
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).apply { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    /** Hands BackendManager a backend at the local shop with the features of [licenses], read the way BackendLoader reads its list. */
    fun handBackend(server: ShopServer, licenses: List<String> = emptyList()) {
        val json = """{"backends": [{"identifier": "local", "displayName": "Local shop", "backendType": "test",
            "backendHost": "127.0.0.1", "mPort": {"port": ${server.port}}, "webservice_protocol": "http",
            "applicationKey": "${server.shop.apiKey}", "clientName": "App", "mobileServiceAPIVersion": "2021.05",
            "timezone": "Europe/Berlin", "backendIsDefault": true, "appTheme": "eos_ms_ThemeDefault", "licenses": ${Gson().toJson(licenses)}}]}"""
        val backend = Gson().fromJson(json, Backends::class.java).backendList[0]
        @Suppress("UNCHECKED_CAST")
        (field(BackendManager::class.java, "sBackends").get(null) as MutableMap<String, Any>)[backend.key] = backend
        field(BackendManager::class.java, "sBackendsLoaded").set(null, true)
    }

    /** Starts the library's manifest sync and waits for its work to end. */
    fun syncManifest(context: Context) {
        assertTrue(TickeosLibrary.syncManifest(context, true))
        val work = WorkManager.getInstance(context)
        waitFor { work.getWorkInfosForUniqueWork(ManifestSyncWorker::class.java.name).get().all { it.state.isFinished } }
    }

    /** Runs the main looper until [done] holds, for at most 30 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts of the shown text views under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the shown text view with [text] under [root], or its nearest clickable parent. */
    fun click(root: View, text: String) {
        fun find(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view: View = find(root) ?: throw AssertionError("no $text in ${texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** The text inputs under [view]. */
    fun inputs(view: View): List<EosUiTextInput> = when (view) {
        is EosUiTextInput -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Types [text] into [field] as a user does: a tap focuses it (told to Robolectric's [activity], which keeps its own current focus). */
    fun type(activity: Activity, field: EditText, text: String) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        shadowOf(activity).setCurrentFocus(field)
        field.setText(text)
    }

    /** Opens [product] of the shop's "Tickets" from its product list, as [host] shows it; the shop's activity. */
    fun openProduct(host: Activity, product: String): TickeosActivity {
        TickeosLibrary.showProductListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { texts(root).contains("Tickets") }
        click(root, "Tickets")
        ShopCustomer.waitFor { texts(root).contains(product) }
        click(root, product)
        return shop
    }
}

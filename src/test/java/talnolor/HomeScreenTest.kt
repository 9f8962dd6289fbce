package talnolor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.home.view.HomeModuleNearbyDeparturesView
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModuleShortcutsView
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.TimetableServer
import java.time.Duration

/** The home screen: its modules from the app's start, as the home screen editor arranges them. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @Before
    fun forgetEarlierApplication() {
        // The view model factory keeps the application of the test that first asked for it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    private fun startAtPosition(): TalnolorApp {
        MainConfig.instance.properties.values["URL_HCI_SERVER"] = server.url
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).create()
        val app = controller.get().application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val position = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5161
            longitude = 13.3879
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position)
        controller.start().postCreate(null).resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun modulesShowFromStartAndFollowEditor() {
        val activity = startAtPosition()
        val dashboard = activity.getNavigation().currentScreen as DashboardScreen
        assertEquals(listOf(HomeModuleNearbyDeparturesView::class, HomeModuleNearbyPoiView::class, HomeModuleShortcutsView::class),
            dashboard.moduleController.moduleViews.take(3).map { it::class })

        dashboard.menuActions.first { it.titleResId == R.string.haf_title_home_screen_editor }.run()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = activity.getNavigation().currentScreen as HomeScreenEditorFragment
        val list = editor.recyclerView
        // The nearby POIs are hidden, the shortcuts moved to the top.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.home_module_editor_toggle).performClick()
        editor.adapter.moveModule(1, 0)
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.getNavigation().currentScreen as DashboardScreen
        val modules = home.moduleController.moduleViews.map { it::class }
        assertEquals(listOf(HomeModuleShortcutsView::class, HomeModuleNearbyDeparturesView::class), modules.take(2))
        assertTrue(HomeModuleNearbyPoiView::class !in modules)
        // The nearby departures module pages through the stations near the position (timetable server).
        val module = home.moduleController.moduleViews.filterIsInstance<HomeModuleNearbyDeparturesView>().single()
        waitFor { module.departureData!!.fragments.isNotEmpty() }
        assertEquals("Marktplatz", module.departureData!!.items.first().name)
    }

    @Test
    fun homeComesBackAfterItsPagesWereLaidOut() {
        val activity = startAtPosition()
        val module = (activity.getNavigation().currentScreen as DashboardScreen).moduleController.moduleViews.filterIsInstance<HomeModuleNearbyDeparturesView>().single()
        waitFor { module.departureData!!.fragments.isNotEmpty() }
        val root = activity.window.decorView
        fun layOut() {
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
        }
        layOut()
        activity.getNavigation().currentScreen!!.menuActions.first { it.titleResId == R.string.haf_title_home_screen_editor }.run()
        shadowOf(Looper.getMainLooper()).idle()
        layOut()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        layOut()
        assertTrue(activity.getNavigation().currentScreen is DashboardScreen)
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}

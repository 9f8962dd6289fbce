/*
 * Runs the beacon ticket inspection end to end. A logged-in customer with synced tickets opens the
 * ticket list. A Bluetooth LE scan result then goes to every scan callback registered with
 * Robolectric's scanner. The test expects the inspection dialog and, after its button, the ticket
 * activity. start hands BackendManager a backend with the NativeLogin and BeaconTicketInspection
 * licences, and grants the scan and fine location permissions before any screen opens.
 */
package de.rendavia.mticket.beacon

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.common.ByteUtils
import de.rendavia.mticket.ticket.TickeosTicketActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** With the beacon licence the shop scans (Robolectric's Bluetooth); an inspector's beacon brings up the inspection dialog, which shows the customer's ticket. */
@RunWith(RobolectricTestRunner::class)
class BeaconTicketInspectionTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.BeaconTicketInspection"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stop() = server.stop()

    /** An iBeacon advertisement of the inspection app's UUID, as the inspector's device sends it. */
    private fun inspectorBeacon(adapter: BluetoothAdapter): ScanResult {
        // The advertisement is built from raw bytes and parsed by ScanRecord.parseFromBytes, as a
        // scan would deliver it.
        val advertisement = ByteUtils.hexToBytes("020106" + "1AFF4C000215" + "A77A1B6849A74DBF914C760D07FBB87B" + "0001" + "0002" + "C5")
        // ScanResult takes the remote device, the parsed record, an RSSI of -60 and a timestamp of
        // 0.
        return ScanResult(adapter.getRemoteDevice("00:11:22:33:AA:BB"), ScanRecord.parseFromBytes(advertisement), -60, 0L)
    }

    @Test
    fun inspectorBeaconShowsTheTicket() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)
        val adapter = (host.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)

        TickeosLibrary.showTicketListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // the shop scans from its start on; the inspector's beacon comes in range
        val beacon = inspectorBeacon(adapter)
        // If the shop has registered no scan callback, nothing is delivered and the dialog wait
        // below times out.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon) }
        ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(LocalShop.texts(dialog.window!!.decorView).toString(),
            LocalShop.texts(dialog.window!!.decorView).contains("A ticket inspection is in progress. Show your ticket."))

        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the activities started so far, so that the next one recorded comes from the
        // dialog's button.
        while (started.nextStartedActivity != null) continue
        LocalShop.click(dialog.window!!.decorView, "Show ticket")
        // peek waits without taking the activity off the queue; the assertion then takes it.
        ShopCustomer.waitFor { started.peekNextStartedActivity() != null }
        assertEquals(TickeosTicketActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }
}

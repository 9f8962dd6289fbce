/*
 * A fragment that draws a scrollable Compose dashboard whose hero background is sized to the
 * hero's measured height. It also shows snackbars posted to its DashboardViewModel and wires
 * camera-guarded location and QR code scanning. onCreate registers both scan launchers and the QR
 * menu action. onResume refreshes the view model every time. onViewCreated routes the view model's
 * navigation and QR events. The view model is the shared state: it holds the hero state and
 * snackbar messages and receives scan results.
 */
package talnolor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import de.talnolor.android.R
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.wrapInCameraPermission
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

public class DashboardScreen : HomeScreen() {

    /**
     * Created lazily by viewModels() on first access and scoped to this fragment; the composables,
     * callbacks and observers below all use this one instance.
     */
    val viewModel: DashboardViewModel by viewModels()

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var cameraPermissionLauncher: ActivityResultLauncher<Array<String>>

    lateinit var qrCodeScannerLauncher: ActivityResultLauncher<Array<String>>

    @Composable
    override fun Content(topPadding: Float, bottomPadding: Float) {
        val density = LocalDensity.current
        // Starts at 0.dp, so the first frame draws the hero background with zero height until the
        // Box below has been measured.
        var heroHeight by remember { mutableStateOf(0.dp) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(LocalAppTheme.current.colors.background.main)
                .heroBackground(density, LocalAppTheme.current.colors, heroHeight),
        ) {
            Box(
                // Remember the measured hero height so the background can be sized to it
                modifier = Modifier.onGloballyPositioned {
                    heroHeight = with(density) { it.size.height.toDp() }
                },
            ) {
                Hero(viewModel.heroState) {
                    Section {
                        DashboardHeroContent(this@DashboardScreen)
                    }
                }
            }
            Content {
                Section {
                    DashboardContent(this@DashboardScreen)
                }
            }
        }
    }

    @Composable
    override fun Snackbar(snackbarHostState: SnackbarHostState) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle

        // Keyed on Unit, so the collector starts once when this composable enters composition and
        // is not restarted on recomposition.
        LaunchedEffect(Unit) {
            // Collects only while the lifecycle is at least STARTED; collection is cancelled on
            // stop and begins again on the next start.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    val messages = viewModel.snackbarMessage.asFlow()
                    // collectLatest cancels a snackbar still waiting for the user when a newer
                    // message arrives, so only the latest message can run its action; null values
                    // are skipped.
                    messages.collectLatest { value ->
                        val message = value ?: return@collectLatest
                        val result = snackbarHostState.showSnackbar(message.message, message.actionLabel, SnackbarDuration.Short)

                        // The action runs only when the user taps the action label; a timeout or
                        // dismissal leaves it unrun.
                        if (result == SnackbarResult.ActionPerformed) {
                            message.action()
                        }
                    }
                }
            }
        }

        SnackbarHost(snackbarHostState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the camera permission is denied, a snackbar offers to open this app's system details
        // page. Otherwise the scanned location is selected on the map view model.
        cameraPermissionLauncher = wrapInCameraPermission(ScanLocationContract()) { location, permissionDenied ->
            if (permissionDenied) {
                // postValue hands the message to the LiveData asynchronously; the Snackbar
                // collector shows it once the lifecycle is STARTED.
                viewModel.snackbarMessage.postValue(
                    DashboardViewModel.SnackbarMessage(
                        getString(R.string.haf_permission_location_snackbar),
                        getString(R.string.haf_settings_missing_permission_camera),
                    ) {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().packageName, null),
                            )
                        )
                    }
                )
            } else {
                // The safe call skips selection when findMapViewModel returns null.
                findMapViewModel(requireActivity(), provideTalnolorViewNavigation())?.select(location, true)
            }
        }
        // A null code is ignored, and the permission-denied flag is not checked for QR scans.
        qrCodeScannerLauncher = wrapInCameraPermission(QrCodeScanContract()) { code, _ -> code?.let(viewModel::onQrCodeScanned) }
        addSimpleMenuAction(R.string.haf_qr_scan, 0) { viewModel.scanQrCode() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the settings page opened by the snackbar
        // action.
        this.viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so observers end with the view and are not duplicated when
        // the view is recreated; each emitted screen is shown through the app navigation.
        viewModel.events.observeEvent(viewLifecycleOwner) { screen ->
            provideTalnolorViewNavigation().showScreen(screen)
        }
        // QR actions are handled by a QrScanObserver that receives this fragment.
        viewModel.qrAction.observeEvent(viewLifecycleOwner, observer = QrScanObserver(this)::onChanged)
    }
}

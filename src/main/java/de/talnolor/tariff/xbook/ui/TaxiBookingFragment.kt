/*
 * Shows a booking screen for taxi rides from an external link: it puts its own layout inside the
 * view built by the base screen, embeds a locked map preview as a child fragment, and ties inputs,
 * visibility and the book button to LiveData from ExternalLinkTaxiBookingViewModel. Lazy holders
 * build the map view model, a ConnectionRequestViewModel and a ConnectionSearchFragment on first
 * access. The last of these shares the view model's conReqParams and receives its Callback. A
 * modal progress dialog follows loadingConnection. On resume, a one-shot argument flag starts
 * position resolving and presets the time.
 */
package de.talnolor.tariff.xbook.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.CurrentPositionResolver
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import talnolor.BookClickListener
import talnolor.BookingScreen
import talnolor.ConnectionParamsObserver
import talnolor.ConnectionRequestViewModel
import talnolor.ConnectionSearchFragment
import talnolor.DateTimeSelector
import talnolor.DateTimeTextFormatter
import talnolor.DestinationClickListener
import talnolor.ErrorEventHandler
import talnolor.TaxiConnectionBinder
import talnolor.OriginClickListener
import talnolor.PositionListener
import talnolor.TariffObserver
import talnolor.TaxiBookingBinding
import talnolor.Timestamp2
import talnolor.provideTalnolorViewNavigation

class TaxiBookingFragment : BookingScreen() {

    lateinit var binding: TaxiBookingBinding

    /**
     * Built once and reused by both the map view model and the child MapScreen, so both get the
     * same arguments object.
     */
    private val mapPreviewArgumentsLazy = lazy {
        MapScreen.createArguments("preview", isPreview = true, isLocked = true)
    }

    private val mapViewModelLazy = lazy {
        MapViewModel.forMapOwner(this, mapPreviewArgumentsLazy.value)
    }

    val mapViewModel: MapViewModel
        get() = mapViewModelLazy.value

    private val contextHelperLazy = lazy {
        ConnectionRequestViewModel(requireContext())
    }

    /**
     * Lazy because requireContext, requireActivity and parentFragmentManager throw while the
     * fragment is not attached. Building this at construction would fail.
     */
    val bookingControllerLazy = lazy {
        ConnectionSearchFragment(
            contextHelperLazy.value,
            this,
            parentFragmentManager,
            MainConfig.SearchTrigger.AUTOMATIC,
            requireActivity(),
            provideTalnolorViewNavigation(),
            "TaxiBooking",
            taxiBookingViewModel.conReqParams
        ).also {
            // The callback is set after construction, so the controller can be created before the
            // view model's Callback is attached.
            it.callback = taxiBookingViewModel.Callback()
        }
    }

    var positionProvider: CurrentPositionResolver? = null

    private val taxiBookingViewModelLazy = viewModels<ExternalLinkTaxiBookingViewModel>()

    val taxiBookingViewModel: ExternalLinkTaxiBookingViewModel
        get() = taxiBookingViewModelLazy.value

    var dateTimeSelector: DateTimeSelector? = null

    /**
     * Reading the lazy value creates the controller if nothing has used it yet. The safe call
     * drops the result when its location request has no position resolver.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        bookingControllerLazy.value.locationRequest.positionResolver?.onPermissionStateChange(
            result
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainScreenState = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is the parent, and attachToRoot is true, so the inflated layout becomes
        // its child. The cast throws if the base returns a View that is not a ViewGroup.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.haf_screen_taxibooking, view as ViewGroup?, true)
        return view
    }

    override fun bindContent(
        container: ConstraintLayout,
        savedInstanceState: Bundle?
    ) {
        // Builds the selector with date selection on and the time part hidden, bound to the view
        // model's dateTimeData.
        dateTimeSelector = DateTimeSelector(DateTimeSelector.Builder(requireContext()).apply {
            fragment = this@TaxiBookingFragment
            hasDateSelection = true
            dateTimeData = taxiBookingViewModel.dateTimeData
            formatter = DateTimeTextFormatter()
        }).apply {
            hasDateSelection = true
            showTime = false
        }
        // Nullable lookups skip the listener when a view is absent, and the possibly null views
        // are passed on to TaxiConnectionBinder.
        val startInput = container.findViewById<TextView?>(R.id.text_input_start)?.apply {
            setOnClickListener(OriginClickListener(0, this@TaxiBookingFragment))
        }
        val destinationInput = container.findViewById<TextView?>(R.id.text_input_destination)?.apply {
            setOnClickListener(DestinationClickListener(1, this@TaxiBookingFragment))
        }
        container.findViewById<ViewGroup?>(R.id.map_preview_container)?.let {
            // Hides the map preview and all its children from accessibility services.
            ViewCompat.setImportantForAccessibility(
                it,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )
            // Without this check, running bindContent again after the fragment manager has
            // restored the child would add a second MapScreen.
            if (childFragmentManager.findFragmentById(R.id.map_preview_container) !is MapScreen) {
                childFragmentManager.beginTransaction().apply {
                    disallowAddToBackStack()
                    val mapFragment = MapScreen().apply {
                        arguments = mapPreviewArgumentsLazy.value
                    }
                    add(it.id, mapFragment)
                    commit()
                }
            }
        }
        taxiBookingViewModel.externalLink.observe(
            viewLifecycleOwner,
            TaxiConnectionBinder(this, startInput, destinationInput, container)
        )
        // These three views, and the book button's enabled state, all follow the same
        // hasConnection LiveData.
        bindVisibility(
            container.findViewById(R.id.text_connection_duration),
            taxiBookingViewModel.hasConnection
        )
        bindVisibility(
            container.findViewById(R.id.text_connection_distance),
            taxiBookingViewModel.hasConnection
        )
        bindVisibility(
            container.findViewById(R.id.layout_background_connection_travel_infos),
            taxiBookingViewModel.hasConnection
        )
        taxiBookingViewModel.tariff.observe(viewLifecycleOwner, TariffObserver(container, this))
        val bookButton = container.findViewById<Button>(R.id.button_book)
        bookButton.setOnClickListener(BookClickListener(0, this))
        BindingUtils.bindEnabled(bookButton, viewLifecycleOwner, taxiBookingViewModel.hasConnection)
        // Non-cancelable, so the user cannot dismiss the spinner while a connection is loading.
        val dialog =
            AlertDialog.Builder(requireContext()).setCancelable(false)
                .setView(ProgressBar(requireContext()))
                .create()
        // Dismisses the dialog when the view lifecycle ends, so no window stays attached to a
        // destroyed view.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog.dismiss()
            }
        })
        taxiBookingViewModel.loadingConnection.observe(viewLifecycleOwner, Observer { loading ->
            with(dialog) {
                if (loading) {
                    show()
                } else {
                    // Hiding rather than dismissing keeps the same dialog ready to show for the
                    // next load.
                    hide()
                }
            }
        })
        taxiBookingViewModel.errorLoadingConnection.observeEvent(
            viewLifecycleOwner,
            observer = ErrorEventHandler(this)
        )
        taxiBookingViewModel.conReqParams.liveData.observe(
            viewLifecycleOwner,
            ConnectionParamsObserver(this)
        )
    }

    override fun onContentDestroyed() {
    }

    override fun onContentResumed() {
        dateTimeSelector?.refresh()
        val arguments = arguments
        // The flag is removed below, so later resumes keep the user's input instead of restarting
        // position lookup.
        if (arguments != null && arguments.getBoolean("useCurrentPosition")) {
            val positionListener = PositionListener(this)
            // Stops any earlier resolver before replacing it, so two resolvers never report to the
            // screen at once.
            positionProvider?.stop()
            positionProvider = CurrentPositionResolver(
                requireContext(),
                positionListener,
                100
            ).apply { start() }
            // Presets the selector to a Timestamp2 built from 0, with five minutes added.
            dateTimeSelector?.selectTime(Timestamp2(0).apply {
                addMinutes(5)
            })
            arguments.remove("useCurrentPosition")
        }
    }

}

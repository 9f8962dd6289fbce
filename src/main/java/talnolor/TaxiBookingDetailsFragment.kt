/*
 * Shows a taxi booking's details, status, price and cancel controls by binding views to LiveData
 * from TaxiBookingDetailsViewModel and a BookingDetailsFormatter. The view model is resolved
 * lazily on first access. onCreateView ties every observer to the view lifecycle, so they stop
 * when the view is destroyed. Refresh requests come from the menu action, the swipe gesture and
 * the retry button, and onPause cancels any running update job.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelLazy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.StatusView
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.spf.viewmodel.TaxiBookingDetailsViewModel
import de.talnolor.utils.livedata.and
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull

class TaxiBookingDetailsFragment : BookingScreen() {

    var adapter: DetailsAdapter? = null

    /**
     * Resolves the view model only when viewModel is first read, using the store and factory
     * producers built from this fragment.
     */
    val viewModelLazy = ViewModelLazy(
        TaxiBookingDetailsViewModel::class,
        ViewModelStoreProducer(this),
        ViewModelFactoryProducer(this)
    )

    override val viewModel: TaxiBookingDetailsViewModel
        get() = viewModelLazy.value

    /**
     * Enables the menu and registers a refresh action that is handled by RefreshMenuHandler.
     */
    init {
        this.menuEnabled = true
        addMenuAction(
            RefreshMenuAction(
                15,
                RefreshMenuHandler(this)
            ).setShowAsActionIfRoom(false)
        )
    }

    override fun onPause() {
        super.onPause()

        val model = viewModel
        // Cancelling and clearing the job stops background updates while the fragment is paused. A
        // null job is skipped by the safe call.
        model.updateJob?.cancel(null)
        model.updateJob = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ConstraintLayout
    ): View {
        // attachToRoot is false, so the container only supplies layout params and the caller
        // attaches the returned view.
        val view =
            inflater.inflate(R.layout.haf_screen_taxi_booking_details, container, false)

        initContent()

        val groupBookingDetails = view.findViewById<Group>(R.id.group_booking_details)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_booking_details)
        val cancelBookingButton = view.findViewById<Button>(R.id.button_xbook_cancel_booking)
        val progressCancelBooking = view.findViewById<View>(R.id.progress_xbook_cancel_booking)
        val hqAddressText = view.findViewById<TextView>(R.id.text_xbook_booking_hq_address)
        val bookingNumber = view.findViewById<TextView>(R.id.text_xbook_booking_number)
        val pickupDate = view.findViewById<TextView>(R.id.text_booking_date)
        val textStart = view.findViewById<TextView>(R.id.text_start)
        val textTarget = view.findViewById<TextView>(R.id.text_target)
        val textBookingoptions = view.findViewById<TextView>(R.id.text_xbook_booking_options)
        val textBookingMessageHeader = view.findViewById<TextView>(R.id.text_xbook_booking_message_header)
        val textBookingMessage = view.findViewById<TextView>(R.id.text_xbook_booking_message)
        val errorGroup = view.findViewById<Group>(R.id.group_error)
        val retryButton = view.findViewById<Button>(R.id.button_error_retry)
        val bookingStatusView = view.findViewById<StatusView>(R.id.view_booking_status)
        val textBookingPrice = view.findViewById<TextView>(R.id.text_booking_price)
        val footer = view.findViewById<View>(R.id.container_footer)
        val mapButton = view.findViewById<Button>(R.id.button_map)
        setupSupportButton(view.findViewById<Button>(R.id.button_msp_support))
        setupTutorialButton(view.findViewById<Button>(R.id.button_tutorial))

        bindText(textBookingPrice, viewModel.priceText)

        // The observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // not duplicated when the view is recreated.
        viewModel.bookingStatus.observe(viewLifecycleOwner, BookingStatusObserver(bookingStatusView, this))

        // Booking updates go to BookingUpdateHandler, which receives the price, date and status
        // views.
        viewModel.bookingUpdateEvent.observeEvent(
            viewLifecycleOwner,
            onEvent = BookingUpdateHandler(textBookingPrice, pickupDate, bookingStatusView, this)
        )

        viewModel.isRefreshing.observe(viewLifecycleOwner, RefreshingObserver(swipeRefresh))

        bindVisibility(errorGroup, viewModel.showError)
        bindVisibility(groupBookingDetails, viewModel.showDetails)
        bindVisibility(progressCancelBooking, viewModel.showCancelProgress)
        bindVisibility(cancelBookingButton, viewModel.showCancelButton)
        bindVisibility(footer, viewModel.showFooter)

        // The formatter derives the display strings from viewModel.booking: the date, HQ address,
        // start, target, options and message.
        val formatter = BookingDetailsFormatter(requireContext(), viewModel.booking)

        formatter.bookingDate.observe(viewLifecycleOwner, BookingDateObserver(this, pickupDate))

        // The date is visible only while details are shown and the mapped booking date passes
        // HasBookingDate. The address and booking number lines follow the same pattern.
        bindVisibility(pickupDate, and(viewModel.showDetails, LiveDataMappers.map(formatter.bookingDate, HasBookingDate.INSTANCE)))

        bindVisibility(hqAddressText, and(viewModel.showDetails, LiveDataMappers.map(formatter.hqAddress, HasHqAddress.INSTANCE)))
        bindVisibility(bookingNumber, and(viewModel.showDetails, LiveDataMappers.map(viewModel.bookingNumber, HasBookingNumber.INSTANCE)))

        bindText(hqAddressText, formatter.hqAddress)
        bindText(bookingNumber, viewModel.bookingNumber)

        bindText(textStart, formatter.startText)
        bindText(textTarget, formatter.targetText)
        bindText(textBookingoptions, formatter.optionsText)
        bindText(textBookingMessage, formatter.messageText)

        // One combined LiveData drives both message views, so the header and the body always
        // appear and hide together.
        with(and(formatter.hasMessage, viewModel.showDetails)) {
            bindVisibility(textBookingMessage, this)
            bindVisibility(textBookingMessageHeader, this)
        }

        // The swipe and retry actions both go back to this fragment through their listener
        // classes.
        swipeRefresh.setOnRefreshListener(RefreshListener(this))

        retryButton.setOnClickListener(RetryClickListener(this))

        cancelBookingButton.setOnClickListener(CancelTaxiBookingClickListener(this))

        // Results of cancel requests arrive as events and are handled by CancelEventHandler.
        viewModel.cancelEvent.observeEvent(
            viewLifecycleOwner,
            onEvent = CancelEventHandler(this)
        )

        // The map button is bound only when mapData emits a non-null value.
        observeNonNull(viewModel.mapData, viewLifecycleOwner, MapButtonBinder(mapButton, this))

        return view
    }

    /**
     * Called for refresh requests, and hands the work to the view model's refresh.
     */
    override fun refreshData() {
        viewModel.refresh()
    }

}

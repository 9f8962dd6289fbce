/*
 * Shows the details of a booking and keeps them current: the view model is refreshed while the
 * fragment is resumed, and each LiveData it exposes is bound to a view in createContentView. On
 * attach the fragment installs its action handler on the dispatcher and listens for the booking
 * map screen's result. The endUsageMap action opens that map, then suspends on a state flow until
 * the result listener writes true or false into it, and returns that value to the caller. The flow
 * lives in the companion object, so every instance of this fragment shares it.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelLazy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.app.StatusView
import de.talnolor.ui.view.OnlineImageView
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class BookingDetailsFragment : BaseBookingFragment() {

    /**
     * Handler for BookingDetails Actions
     */
    private val actionHandler: ActionHandler = object : ActionHandler() {
        // Handles endUsageMap itself and passes every other action to the base handler; the result
        // may arrive only after a suspension while the map screen is open.
        override suspend fun handleAction(
            context: Context,
            action: String,
            option: String?,
            state: ActionState?
        ): Any? {
            return when (action) {
                // Opens the booking map and waits until it returns a result
                "endUsageMap" -> {
                    val destination = state?.booking?.destination
                    // Without a destination id there is no map to show, so the action completes at
                    // once with true.
                    if (destination?.id == null) {
                        true
                    } else {
                        // Cleared before navigating, so a result left over from an earlier map
                        // visit cannot satisfy the wait below at once.
                        tripFinishedState.value = null
                        // The map is opened with the destination name and id plus the booking's
                        // connection id and trip name; the remaining arguments are null.
                        NavigationHelper.getNavigation(this@BookingDetailsFragment).show(
                            BookingMapScreen.ArgsFactory.newInstance(
                                true,
                                null,
                                destination.name,
                                destination.id,
                                null,
                                null,
                                null,
                                state?.booking?.connectionId,
                                state?.booking?.tripName
                            ), 7
                        )
                        // Suspends until FinishTripHandler stores a non-null value, then returns
                        // it: true when the map returned coordinates, false when it returned null.
                        tripFinishedState.filterNotNull().first()

                    }
                }

                else -> super.handleAction(context, action, option, state)
            }
        }
    }

    /**
     * Records whether the booking map screen returned a result
     */
    private object FinishTripHandler : Function1<Any?, Unit> {
        override fun invoke(payload: Any?) {
            // Null is recorded as false and a coordinates payload as true; either value wakes the
            // coroutine waiting in endUsageMap.
            val result = payload as CoordinatesPayload?
            tripFinishedState.value =
                result != null
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach, before the action can open the map, so a result posted under this
        // key reaches FinishTripHandler.
        setFragmentResultListener(
            "BookingMapScreen.fragment_result",
            BookingMapResultListener(FinishTripHandler)
        )
        // Reading the property forces the lazy view model to be created here, while the fragment
        // is attached.
        viewModel
        // Installs this fragment's handler on the dispatcher, so endUsageMap requests are answered
        // by the code above.
        ActionDispatcher.handler = actionHandler
    }

    override fun onPause() {
        super.onPause()
        // Cancels the running refresh job and drops the reference, so updates stop while paused;
        // onResume starts them again.
        viewModel.refreshJob?.cancel(null)
        viewModel.refreshJob = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.startUpdates()
    }

    /**
     * Built on the first access of viewModel, using the store and factory supplied by the two
     * producers given this fragment.
     */
    private val viewModelLazy = ViewModelLazy(
        BookingDetailsViewModel::class,
        BookingViewModelStoreProducer(this),
        BookingViewModelFactoryProducer(this)
    )
    override val viewModel: BookingDetailsViewModel
        get() = viewModelLazy.value


    //Eine Ansicht wird erzeugt
    override fun createContentView(inflater: LayoutInflater, container: ConstraintLayout): View {
        val view: View = inflater.inflate(de.talnolor.android.R.layout.haf_screen_booking_details, container, false)
        // Base observers are set up before the views of this layout are bound.
        setupObservers()
        viewModel.toastMessage.observeEvent(
            getViewLifecycleOwner(), observer = MessageEventObserver(Toast.LENGTH_SHORT, this)
        )
        // Views looked up as nullable are optional in the layout and are bound only when present.
        val contentView = view.findViewById<View?>(de.talnolor.android.R.id.group_content)
        if (contentView != null) {
            BindingUtils.bindVisibleOrGone(contentView, viewLifecycleOwner, viewModel.contentVisible)
        }
        val errorView = view.findViewById<View?>(de.talnolor.android.R.id.group_error)
        if (errorView != null) {
            BindingUtils.bindVisibleOrGone(errorView, viewLifecycleOwner, viewModel.errorVisible)
        }

        bindStatusView(view.findViewById<StatusView?>(de.talnolor.android.R.id.view_booking_status))

        setupSupportButton(view.findViewById<Button?>(de.talnolor.android.R.id.button_msp_support))

        setupTutorialButton(view.findViewById<Button?>(de.talnolor.android.R.id.button_tutorial))

        // The map button, the information container and the image view are read as non-null, so
        // the layout must contain them or the assignment throws.
        val mapBtn: Button = view.findViewById(de.talnolor.android.R.id.button_map)
        viewModel.mapAction.observeNonNull(viewLifecycleOwner, MapButtonObserver(mapBtn, this))

        val mspInformationContainer: ViewGroup = view.findViewById(de.talnolor.android.R.id.container_msp_information)
        val observer = MspInformationObserver(mspInformationContainer, this)

        viewModel.mspInformation.observe(viewLifecycleOwner, observer)

        val swipeRefreshLayout =
            view.findViewById<SwipeRefreshLayout?>(de.talnolor.android.R.id.swiperefresh_msp_booking_details)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(BookingRefreshListener(this))
            // The observer drives the refresh indicator from the view model, while a pull gesture
            // starts a refresh through BookingRefreshListener.
            val observer = RefreshingObserver(swipeRefreshLayout)

            viewModel.refreshing.observe(
                viewLifecycleOwner,
                observer
            )
        }


        val mspImageView: OnlineImageView = view.findViewById(de.talnolor.android.R.id.image_msp)

        viewModel.mspImage.observe(
            viewLifecycleOwner,
            OnlineImageObserver(mspImageView, this)
        )

        val vehicleNameView = view.findViewById<TextView?>(de.talnolor.android.R.id.text_provider_vehicle_name)
        if (vehicleNameView != null) {
            BindingUtils.bindText(vehicleNameView, viewLifecycleOwner, viewModel.vehicleName)
        }
        val iconProvider = view.findViewById<OnlineImageView?>(de.talnolor.android.R.id.icon_provider)
        if (iconProvider != null) {
            viewModel.providerIcon.observe(
                viewLifecycleOwner,
                OnlineImageObserver(iconProvider, this)
            )
        }

        val fromToView = view.findViewById<View?>(de.talnolor.android.R.id.group_from_to)
        if (fromToView != null) {
            BindingUtils.bindVisibleOrGone(fromToView, viewLifecycleOwner, viewModel.fromToVisible)
        }

        val startView = view.findViewById<TextView?>(de.talnolor.android.R.id.text_start)
        if (startView != null) {
            BindingUtils.bindText(startView, viewLifecycleOwner, viewModel.startName)
        }

        val targetView = view.findViewById<TextView?>(de.talnolor.android.R.id.text_target)
        if (targetView != null) {
            BindingUtils.bindText(targetView, viewLifecycleOwner, viewModel.targetName)
        }

        // Date and time are merged into one LiveData so a single observer updates them together,
        // and the merged value also feeds the visibility of the time and price container below.
        val dateAndTime =
            multiMapLiveData(viewModel.dateText, viewModel.timeText,
                DateTimeCombiner
            )
        val dateTimeObserver = DateTimeObserver(view)
        dateAndTime.observe(
            getViewLifecycleOwner(),
            dateTimeObserver
        )
        viewModel.priceText.observe(
            getViewLifecycleOwner(),
            PriceObserver(view)
        )


        // The container's visibility depends on both the merged date and time and the price text,
        // as decided by TimePriceVisibilityCombiner.
        val priceTimeVisible = multiMapLiveData(
            dateAndTime, viewModel.priceText,
            TimePriceVisibilityCombiner
        )
        val priceView = view.findViewById<View?>(de.talnolor.android.R.id.container_time_price)
        if (priceView != null) {
            BindingUtils.bindVisibleOrGone(priceView, viewLifecycleOwner, priceTimeVisible)
        }

        val footerContainer = view.findViewById<LinearLayout?>(de.talnolor.android.R.id.container_footer)
        // footerContainer is passed on without a null check, although it was looked up as
        // nullable.
        bindFooterBanner(footerContainer, viewModel.footerBanner)
        // Each footer action spans the full width.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins come from dimension resources in pixels; this one params object is handed to the
        // observer that builds the footer actions.
        layoutParams.bottomMargin = view.context.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_large)
        layoutParams.marginStart = view.context.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_big)
        layoutParams.marginEnd = view.context.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_big)
        viewModel.footerActions.observe(
            getViewLifecycleOwner(),
            FooterActionsObserver(
                footerContainer,
                inflater,
                this,
                layoutParams
            )
        )

        return view

    }

    companion object {
        // Result of the booking map screen; null while it has not returned yet
        private val tripFinishedState = MutableStateFlow<Boolean?>(null)
    }


}

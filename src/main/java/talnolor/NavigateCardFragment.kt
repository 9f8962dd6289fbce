/*
 * A swipe card that shows one journey: bindCardContent looks up its views once and then observes
 * the card data, filling them on each non-null emission. Each emission hands the journey's stops
 * to the shared perlUpdater and builds a fresh StopListAdapter, which registers one per-stop view
 * model with that updater, plus a message list. When PERL_ENABLE_RECOLORING is set, the updater's
 * timer runs from onAttach until onDetach.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Stop
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.setContentDescription

/**
 * Card showing navigation/positioning info about a journey.
 */
class NavigateCardFragment : CardFragment<NavigateCardData>() {
    var locationText: TextView? = null
    var productIcon: ImageView? = null
    var productSignet: ProductSignetView? = null
    var destinationText: TextView? = null
    var departureStopTime: StopTimeView? = null
    var departurePlatform: TextView? = null
    var arrivalStopTime: StopTimeView? = null
    var arrivalPlatform: TextView? = null
    var stopList: CustomListView? = null
    var departureRow: TableRow? = null
    var arrivalRow: TableRow? = null
    var messageList: CustomListView? = null
    /**
     * Shared between the data observer and StopListAdapter: the observer sets the stop sequence,
     * and the adapter adds one perl view model per stop.
     */
    val perlUpdater = PerlUpdater()

    /**
     * Read once, when the fragment is constructed, so a change to the option only takes effect for
     * later fragments; it gates both the timer in onAttach and the immediate update on each
     * emission.
     */
    val perlEnabled = RequestOptionsConfig.instance
            .getBoolean("PERL_ENABLE_RECOLORING", false)

    init {
        // Every constructed instance is registered with the counter.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.haf_navigate_swipe_card_journey
    }

    override fun getDataClass(): Class<NavigateCardData> {
        return NavigateCardData::class.java
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)
        locationText = cardContent.findViewById<TextView>(R.id.text_navigate_card_location)
        productIcon = cardContent.findViewById<ImageView>(R.id.image_product_icon)
        productSignet = cardContent.findViewById<ProductSignetView>(R.id.text_product_name)
        destinationText = cardContent.findViewById<TextView>(R.id.text_navigate_card_product_destination)
        departureStopTime = cardContent.findViewById<StopTimeView>(R.id.text_navigate_card_departure)
        departurePlatform = cardContent.findViewById<TextView>(R.id.text_navigate_card_departure_platform)
        arrivalStopTime = cardContent.findViewById<StopTimeView>(R.id.text_navigate_card_arrival)
        arrivalPlatform = cardContent.findViewById<TextView>(R.id.text_navigate_card_arrival_platform)
        stopList = cardContent.findViewById<CustomListView>(R.id.list_navigate_card_stops)
        departureRow = cardContent.findViewById<TableRow>(R.id.tablerow_navigate_departure)
        arrivalRow = cardContent.findViewById<TableRow>(R.id.tablerow_navigate_arrival)
        messageList = cardContent.findViewById<CustomListView>(R.id.navigate_rt_journey_message_list)
        // The observer is tied to viewLifecycleOwner, so emissions stop once the card's view is
        // destroyed; a null emission leaves every view as it was.
        getCardData().observe(viewLifecycleOwner) { cardData ->
            if (cardData != null) {
                val journey = cardData.journey
                // Runs before the StopListAdapter below is created, so its addPerl calls follow
                // the new stop sequence.
                perlUpdater.setStopSequence(journey.stops)
                if (locationText != null) {
                    locationText!!.setText(cardData.locationName)
                }
                ViewUtils.setImageDrawable(productIcon, cardData.productImage(requireContext()).drawable)
                if (productSignet != null) {
                    productSignet!!.setProductAndVisibility(cardData.product)
                }
                if (destinationText != null) {
                    destinationText!!.setText(cardData.destinationName)
                }

                // init stop time views
                if (departureStopTime != null) {
                    departureStopTime?.setStop(cardData.departureStop, true)
                }
                if (arrivalStopTime != null) {
                    arrivalStopTime?.setStop(cardData.arrivalStop, false)
                }

                // init platform views
                var platform: CharSequence? = cardData.platformText(true).get(requireContext())
                if (departurePlatform != null) {
                    departurePlatform?.setText(if (!TextUtils.isEmpty(platform)) ", $platform" else "")
                }
                platform = cardData.platformText(false).get(requireContext())
                if (arrivalPlatform != null) {
                    arrivalPlatform?.setText(if (!TextUtils.isEmpty(platform)) ", $platform" else "")
                }

                // An immediate refresh happens only when recoloring is enabled; otherwise
                // perlUpdater is never asked to update here.
                if (perlEnabled) {
                    perlUpdater.update()
                }
                if (stopList != null) {
                    // Each emission creates a new adapter, and its init block builds and registers
                    // a new set of view models.
                    stopList!!.setAdapter(StopListAdapter(cardData))
                }
                val context = requireContext()
                // Messages come from the "NavigateJourney" configuration, and the journey is set
                // as the adapter's second holder.
                val adapter = ViewListAdapter(
                        context, MessageRepository.getInstance(context).getMessage("NavigateJourney"), null)
                adapter.setHolder2(journey)
                if (messageList != null) {
                    messageList!!.setAdapter(adapter)
                }
                if (messageList != null) {
                    messageList!!.setOnItemClickListener(StopClickListener(context))
                }
                // An adapter that reports zero items hides the message list entirely.
                messageList?.visibility = if (adapter.getItemCount() > 0) View.VISIBLE else View.GONE

                // Set content description for complete departure row.
                departureStopTime?.contentDescription?.let {
                    departureRow?.setContentDescription(StopTimeDescriptions.getNavigateStopTimeDescription(journey, it, true))
                }

                // Set content description for complete arrival row.
                arrivalStopTime?.contentDescription?.let {
                    arrivalRow?.setContentDescription(StopTimeDescriptions.getNavigateStopTimeDescription(journey, it, false))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The timer is started only when recoloring is enabled, while onDetach unsets it in every
        // case.
        if(perlEnabled) {
            perlUpdater.setTimer()
        }
    }

    override fun onDetach() {
        super.onDetach()
        perlUpdater.unsetTimer()
    }

    inner class StopListAdapter(val cardData: NavigateCardData) : ListAdapterBase() {
        /**
         * Holds one entry per stop, at the same index as the stop; getView reads it back by
         * position.
         */
        val viewModels = ArrayList<StopPerlViewModel.SectionStopPerlState>()

        init {
            viewModels.clear()
            for (i in 0 until cardData.journey.stops.size) {
                val first = i == 0
                val last = i == cardData.journey.stops.size - 1
                // The ends use the card's own departure and arrival stops rather than the
                // journey's entries. For example, with 4 stops, index 0 uses departureStop, 3 uses
                // arrivalStop, and 1 and 2 come from journey.stops; with a single stop, the first
                // branch wins.
                val stop: Stop = when {
                    first -> cardData.departureStop
                    last -> cardData.arrivalStop
                    else -> cardData.journey.stops[i]
                }

                val viewModel = StopPerlViewModel.SectionStopPerlState(cardData.journey, stop, false, ConnectionFormatter(this@NavigateCardFragment.requireContext()))

                viewModels.add(viewModel)
                // Each view model is registered under the fixed first argument 0 and its stop
                // index i.
                perlUpdater.addPerl(viewModel, 0, i)
            }
        }

        override fun getItemCount(): Int {
            // Matches the number of view models built in init, as long as the journey's stop list
            // does not change afterwards.
            return cardData.journey.stops.size
        }

        override fun createHeaderView(parent: CustomListView): View? {
            return null
        }

        /**
         * stop is true only for intermediate positions. hasArrival is true for every position but 0,
         * and hasDeparture for every position but the last.
         */
        override fun getView(parent: CustomListView, position: Int): View {
            val data = cardData
            val stopSequence = data.journey.stops
            val last = position == stopSequence.size - 1
            val stop = position != 0 && !last
            val hasArrival = position != 0
            val hasDeparture = position != stopSequence.size - 1
            val inflater = LayoutInflater.from(context)
            // Intermediate positions get the stopover layout and the two ends get the stop layout;
            // with 3 stops, only position 1 uses the stopover layout.
            val layoutRes = if (stop) R.layout.haf_view_journey_stopover else R.layout.haf_view_journey_stop
            // The cast requires both layouts to have a StopLineView root; any other root throws
            // ClassCastException.
            val stopView = inflater.inflate(layoutRes, parent, false) as StopLineView

            val sectionStopPerlState = viewModels[position]

            // The binding follows the fragment's view lifecycle, like the card data observer.
            stopView.perlView.bind(sectionStopPerlState, viewLifecycleOwner)

            val messages = MessageRepository.getInstance(context)
            // Each row gets adapters for the "NavigateLocation" and "NavigateLocationInfo"
            // messages, both built for the stop at this position.
            val infoAdapter = ViewListAdapter(requireContext(), messages.getMessage("NavigateLocation"), stopSequence[position], true)
            val stopInfoAdapter = StopInfoAdapter(parent.context, messages.getMessage("NavigateLocationInfo"), stopSequence[position])
            // The stop drawn here is always the journey's entry at this position, even at the
            // ends, where the view model was built from departureStop or arrivalStop.
            stopView.setStop(stopSequence[position], data.productImage(requireContext()), hasArrival, hasDeparture, stop, null, infoAdapter, StopClickListener(context), stopInfoAdapter, sectionStopPerlState)
            stopView.minimumHeight = resources.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height)
            // The row is made non-clickable, so taps on it do nothing.
            stopView.isClickable = false
            return stopView
        }
    }
}

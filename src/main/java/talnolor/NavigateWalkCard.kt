/*
 * A swipe card fragment shows one navigation step in a walk layout. bindCardContent looks up the
 * card's views once, then observes the card data and fills product, check-in, check-out, stop list
 * and real-time message views on each emission. The stop list's inner adapter draws one row per
 * navigation element of the journey. Clicking a row collapses the sliding panel and moves a lazily
 * obtained map view model to that element's route points. onResume adds a global layout listener
 * built from the scroll container and its content.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.IVNavigationLineView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.Text
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.setContentDescription
import de.talnolor.utils.setText

class NavigateWalkCard : SwipeCardFragment<NavigateCardData>() {

    /**
     * Each view reference stays null until bindCardContent runs, and findViewById returns null for
     * an id missing from the layout, so every use goes through a safe call and leaves that part
     * unset instead of failing.
     */
    private var locationText: TextView? = null
    private var productIcon: ImageView? = null
    private var productSignet: ProductSignetView? = null
    private var followingJourneyGroup: View? = null
    private var departureTime: StopTimeView? = null
    private var checkinGroup: View? = null
    private var checkinIcon: ImageView? = null
    private var checkinText: TextView? = null
    private var checkoutGroup: View? = null
    private var checkoutIcon: ImageView? = null
    private var checkoutText: TextView? = null
    private var stopsHeader: TextView? = null
    private var stopsList: CustomListView? = null
    private var realTimeMessageList: CustomListView? = null
    private var changeDepartureButton: View? = null

    /**
     * Lazy, so MapViewModel.forMapChild runs only when a stop row is first clicked, and every
     * later click reuses the same view model.
     */
    private val mapViewModelLazy = lazy {
        MapViewModel.forMapChild(
            this
        )
    }

    override fun getDataClass(): Class<NavigateCardData> = NavigateCardData::class.java
    override fun getLayoutResource(): Int = R.layout.haf_navigate_swipe_card_walk

    /**
     * Every instance registers itself with the counter as soon as it is constructed.
     */
    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)

        locationText = cardContent.findViewById(R.id.text_navigate_card_location)
        productIcon = cardContent.findViewById(R.id.image_product_icon)
        productSignet = cardContent.findViewById(R.id.text_product_name)
        followingJourneyGroup = cardContent.findViewById(R.id.group_navigate_following_journey)
        departureTime = cardContent.findViewById(R.id.text_navigate_card_departure)
        checkinGroup = cardContent.findViewById(R.id.group_navigate_checkin)
        checkinIcon = cardContent.findViewById(R.id.image_navigate_card_checkin)
        checkinText = cardContent.findViewById(R.id.text_navigate_card_checkin)
        checkoutGroup = cardContent.findViewById(R.id.group_navigate_checkout)
        checkoutIcon = cardContent.findViewById(R.id.image_navigate_card_checkout)
        checkoutText = cardContent.findViewById(R.id.text_navigate_card_checkout)
        stopsHeader = cardContent.findViewById(R.id.text_navigate_card_stops_head)
        stopsList = cardContent.findViewById(R.id.list_navigate_card_stops)
        realTimeMessageList = cardContent.findViewById(R.id.navigate_rt_gis_message_list)
        changeDepartureButton = cardContent.findViewById(R.id.text_navigate_change_departure)

        // Tied to the view lifecycle, so updates stop once the view is destroyed; a null emission
        // skips the whole block.
        getCardData().observe(viewLifecycleOwner) { cardData ->
            cardData?.apply {
                locationText?.setText(title)
                if (hasProduct) {
                    ViewUtils.setVisible(
                        followingJourneyGroup, true
                    )
                    // A null product passes null and clears the icon.
                    productIcon?.setImageDrawable(
                        product?.let {
                            ProductResourceProvider(
                                requireContext(),
                                it
                            ).drawable
                        }
                    )
                    productSignet?.setProductAndVisibility(signetProduct)
                    // Without a departure stop the departure time keeps whatever it showed before.
                    departureStop?.let {
                        departureTime?.setStop(it, true)
                    }
                } else {
                    ViewUtils.setVisible(
                        followingJourneyGroup, false
                    )
                    ViewUtils.setVisible(
                        productSignet, false
                    )
                }
                // Group visibility is set first, and the icon and text are filled only when the
                // group is shown.
                ViewUtils.setVisible(checkinGroup, hasCheckin)
                if (hasCheckin) {
                    checkinIcon?.setImageDrawable(
                        checkinProduct?.let {
                            ProductResourceProvider(
                                requireContext(),
                                it
                            ).drawable
                        }
                    )
                    // Inside apply, a bare checkinText would resolve to the card data's property,
                    // so the qualifier is needed to reach the fragment's TextView.
                    this@NavigateWalkCard.checkinText?.let { checkinTextView ->
                        checkinTextView.setText(checkinText)
                    }
                }
                ViewUtils.setVisible(checkoutGroup, hasCheckout)
                if (hasCheckout) {
                    checkoutIcon?.setImageDrawable(
                        checkoutProduct?.let {
                            ProductResourceProvider(
                                requireContext(),
                                it
                            ).drawable
                        }
                    )
                    // Same qualification as for check-in; the lambda parameter here holds the
                    // checkout TextView.
                    this@NavigateWalkCard.checkoutText?.let { checkinTextView ->
                        checkinTextView.setText(checkoutText)
                    }
                }
                val jny = journey
                stopsHeader?.let {
                    it.setText(
                        Text.FromResource(
                            if (jny.type == ConnectionType.WALK || jny.type == ConnectionType.TRANSFER) {
                                R.string.haf_navigate_walklist_head
                            } else {
                                R.string.haf_navigate_drivelist_head
                            }
                        )
                    )
                    // The header is hidden when the journey has no navigation elements, so it
                    // never sits above an empty stop list.
                    it.visibility = if (jny.navigation.elements.isEmpty()) View.GONE else View.VISIBLE
                }
                // Runs after setStop above, so the departure time's content description already
                // reflects this emission's stop before the button copies it.
                if (hasProduct && changeDepartureButton != null) {
                    departureTime?.contentDescription?.let {
                        changeDepartureButton?.setContentDescription(
                            NavigateDescriptions.getNavigateStopTimeDescription(
                                product,
                                it,
                                true
                            )
                        )
                    }
                }
                // A new adapter and listener are created on every emission, each bound to this
                // card data snapshot.
                stopsList?.setAdapter(StopLineAdapter(this))
                stopsList?.setOnItemClickListener(StopItemClickListener(this))

                // Messages are taken from the repository entry for "NavigateGis", with the journey
                // passed to the adapter through setHolder2.
                val messages = ViewListAdapter(
                    requireContext(),
                    MessageRepository.getInstance(context).getMessage("NavigateGis"),
                    null
                ).apply {
                    setHolder2(jny)
                }
                realTimeMessageList?.adapter = messages
                realTimeMessageList?.setOnItemClickListener(
                    NavigateJourneyNotesClickListener(
                        context
                    )
                )
                // A count of zero hides the message list.
                realTimeMessageList?.visibility =
                    if (messages.getItemCount() <= 0) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val view = view
        if (view != null) {
            // Either lookup may return null if the layout lacks the view, and then no listener is
            // added.
            val scrollContainer: View? = view.findViewById(R.id.scroll_view_navigate)
            val content: View? = view.findViewById(R.id.scrollable_content_navigate)
            if (scrollContainer != null && content != null) {
                view.viewTreeObserver.addOnGlobalLayoutListener(
                    ConstraintHeightListener(
                        scrollContainer,
                        content,
                        view
                    )
                )
            }
        }
    }

    /**
     * Adds no header and creates one row per navigation element of the journey.
     */
    private inner class StopLineAdapter(private val cardData: NavigateCardData) : ListAdapterBase() {

        override fun createHeaderView(parent: CustomListView): View? {
            return null
        }

        override fun getItemCount(): Int {
            return cardData.journey.navigation.elements.size
        }

        override fun getView(parent: CustomListView, position: Int): View {
            // Each call builds a new row view and reuses none.
            val returnView = IVNavigationLineView(requireContext(), null)
            returnView.setShowBottomDivider(true)
            val stopData = cardData.journey.navigation.elements[position]
            returnView.setNavigationElement(stopData, "NavigateNavigationElement", null)
            returnView.minimumHeight =
                resources.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height)
            // Rows show only the navigation line, with their details view hidden.
            returnView.detailsView.visibility = View.GONE
            return returnView
        }
    }

    private inner class StopItemClickListener(private val cardData: NavigateCardData) :
        CustomListView.OnItemClickListener {

        override fun onItemClick(position: Int, view: View, listView: CustomListView) {
            // The panel collapses even when there are no route points to zoom to.
            slidingUpPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            val geoPoints: List<GeoPoint> = cardData.journey.navigation.points
            // With no route points there is nothing to zoom to, so the click ends here.
            if (geoPoints.isNullOrEmpty()) return
            // Zoom the map to the route points covered by the clicked element
            val element = cardData.journey.navigation.elements[position]
            // A negative first index falls back to 0 and a negative last index to the final point;
            // for example, 10 points with indexes -1 and 4 give the range from point 0 to point 4.
            val idx = element.firstPointIndex.takeIf { it >= 0 } ?: 0
            val endIdx = element.lastPointIndex.takeIf { it >= 0 } ?: geoPoints.lastIndex
            // An index past the end skips the map update; with 10 points, a last index of 12
            // leaves the map as it was.
            if (idx < geoPoints.size && endIdx < geoPoints.size) {
                val startPoint = geoPoints[idx]
                val endPoint = geoPoints[endIdx]
                // The map first centers on the start point, then animates to bounds spanning start
                // to end.
                mapViewModelLazy.value.centerOn(startPoint)
                val zoomPosition = ZoomPositionBuilder()
                    .setIsAnimated(true)
                    .setBoundsValue(startPoint, endPoint)
                mapViewModelLazy.value.zoomTo(zoomPosition)
            }
        }

    }

}

/*
 * A map fragment that shows booking start and target points, optionally with a provider's service
 * area. It can also show a journey rebuilt from a reconstruction context, and it returns
 * coordinates to the caller. newInstance packs every setting into the arguments bundle.
 * applyConfiguration then reads those arguments to inflate the header and footer stubs, and
 * observeViewModel reads them to load the service area, resolve a location query and rebuild the
 * journey in the background. The footer button posts the view model's start and target coordinates
 * as a fragment result under FRAGMENT_RESULT and only then navigates back. Both overrides call the
 * base class first, and the stub inflation needs the fragment's view to exist already.
 */
package talnolor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.notice.NoticeView
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.updateValue
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.launch

class BookingMapScreen : MapScreen() {

    /**
     * Set at construction, so the flag already holds before any lifecycle callback of the base
     * screen runs.
     */
    init {
        isCustomScreen = true
    }

    private val locationService: LocationService by lazy {
        LocationServiceFactory.getLocationService(requireContext())
    }

    /**
     * Builds the header and footer after the base configuration. Each stub can be inflated only
     * once per view.
     */
    override fun applyConfiguration(mapConfiguration: MapConfiguration) {
        super.applyConfiguration(mapConfiguration)

        // === header
        inflateStub(
            R.id.stub_map_header,
            R.layout.haf_screen_booking_map_header,
            R.string.haf_layouttag_map_header
        ) { headerView ->
            headerView.findViewById<TextView>(R.id.text_service_area_info)?.let {
                // The hint comes only from ARGUMENT_HINT_TEXT, and without arguments the call
                // receives null.
                ViewUtils.setTextAndVisibility(it, arguments?.getString(ARGUMENT_HINT_TEXT))
            }
            headerView.findViewById<NoticeView>(R.id.location_access_notice)?.run {
                background = null

                // The warning shows only in finish-trip mode without fine location permission. For
                // example, finish mode with the permission granted gives GONE. It is evaluated
                // once at inflation, so granting the permission later does not change it here.
                val showLocationAccessWarning = isFinishTripMode() &&
                        !LocationPermissionChecker(requireContext()).isFineLocationGranted
                visibility = if (showLocationAccessWarning) View.VISIBLE else View.GONE

                // The action opens this app's details page in the system settings, where location
                // access can be granted.
                setNotice(
                    NoticeModel(
                        icon = R.drawable.haf_him_gen_info,
                        messageTextRes = R.string.haf_xbook_message_no_location_access,
                        actionTextRes = R.string.haf_settings,
                        isContentGrouped = true,
                        isCloseButtonVisible = true,
                        onActionListener = {
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().packageName, null)
                                )
                            )
                        },
                    )
                )

                (findViewById<View>(de.talnolor.style.R.id.view_notice_list_item).layoutParams as ViewGroup.MarginLayoutParams)
                    .bottomMargin = 0
            }
        }

        // === footer
        inflateStub(
            R.id.stub_map_footer,
            R.layout.haf_screen_booking_map_footer,
            R.string.haf_layouttag_map_footer
        ) { footerView ->
            footerView.findViewById<Button>(R.id.button_back).apply {
                // An explicit button text wins. Otherwise the button reads "OK" in finish-trip
                // mode and "back" in every other case.
                text = arguments?.getString(ARGUMENT_BUTTON_TEXT)
                    ?: requireContext().getString(
                        if (isFinishTripMode()) R.string.haf_ok else R.string.haf_back
                    )
                // The coordinates, possibly null, are posted before navigating back, so the
                // caller's result listener gets them whenever this button is used.
                setOnClickListener {
                    sendCoordinatesResult(viewModel.getStartAndTargetCoordinates())
                    NavigationHelper.of(this@BookingMapScreen).goBack()
                }
            }
            // Padding waits until the map is ready. The same margin is used for top, end and
            // start, while the bottom comes from the footer height set below.
            runOnMapReady(MapReadyAction {
                val backgroundPaddingBottom = resources.getDimensionPixelSize(R.dimen.haf_scrollable_content_margin_bottom)
                viewModel.setDefaultPadding(
                    top = backgroundPaddingBottom,
                    end = backgroundPaddingBottom,
                    start = backgroundPaddingBottom,
                )
            })
            // Waits for the footer to be measured, because its height is still 0 before layout.
            footerView.doOnLayout {
                viewModel.setBottomOffset(footerView.height)
            }

            // Lifts the flyout to the footer's elevation so the two draw at the same depth.
            // Nothing happens when there is no flyout.
            flyout?.translationZ = footerView.elevation
        }
    }

    override fun observeViewModel(mapConfiguration: MapConfiguration) {
        super.observeViewModel(mapConfiguration)

        // With no arguments, no service area, query or reconstruction is loaded.
        arguments?.let { args ->
            if (args.getBoolean(ARGUMENT_SHOW_SERVICE_AREA)) {
                // === show service area
                ServiceAreaLoader.getServiceArea(
                    context = requireContext(),
                    mapConfiguration = "default",
                    vendor = args.getString(ARGUMENT_PROVIDER),
                    baseUrl = args.getString(ARGUMENT_GEO_QUERY),
                ).addTo(viewModel)
            }

            // set up the location query and resolve it
            args.getString(ARGUMENT_LOCATION_QUERY)?.let { locQuery ->
                viewState.addQuery(
                    LocationQuery(viewModel).apply {
                        // The query must be set before resolve, which works on it.
                        query = locQuery
                        resolve(requireContext())
                    }
                )
            }

            // reconstruct journey and set map data from reconCtx
            args.getString(ARGUMENT_RECONSTRUCTION_CONTEXT)?.let { reconCtx ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Any failure, whether parsing the context into request parameters or
                    // reconstructing, becomes null and shows the error message instead of
                    // crashing.
                    val mapData = runCatching {
                        val context = requireContext()
                        val requestParams = RequestParams.getRequestParamsFromReconstruction(reconCtx)
                        ReconstructionResolver.reconstruct(
                            context = context,
                            requestParams = requestParams
                        )
                    }.getOrNull()
                    if (mapData == null) {
                        viewModel.showMessage(
                            R.string.haf_booking_map_reconstruction_error,
                        )
                    } else {
                        // Waits until the data is on the map. When the call yields null, the zoom
                        // target is cleared rather than zooming.
                        viewModel.addToMapAsync(mapData).await()?.let {
                            viewModel.zoom(it, true)
                        } ?: viewModel.zoomTarget.updateValue(null)
                    }
                }
            }
        }
    }

    // === utils

    private fun isFinishTripMode() = arguments?.getBoolean(ARGUMENT_FINISH_TRIP_MODE) == true

    /**
     * Inflates the stub with the given layout, passes the new view to the callback and then tags
     * it with the label string. The callback therefore sees no tag yet. ViewStub replaces itself
     * on inflation, so a second call with the same id finds no stub.
     */
    private fun inflateStub(id: Int, layoutRes: Int, @StringRes labelRes: Int, doOnInflate: (View) -> Unit) {
        val stub = requireView().findViewById<ViewStub>(id)
        stub.layoutResource = layoutRes
        stub.inflate().also {
            doOnInflate(it)
            it.tag = getString(labelRes)
        }
    }

    /**
     * With null coordinates the result bundle stays empty, so the receiver tells the cases apart
     * by the missing RESULT_COORDINATES key.
     */
    private fun sendCoordinatesResult(coordinatesDto: CoordinatesPayload?) {
        val resultBundle = Bundle()
        if (coordinatesDto != null) {
            resultBundle.putParcelable(
                RESULT_COORDINATES,
                JsonParcel(JsonParcel.Payload.FromSerializableX(coordinatesDto, CoordinatesPayload.serializer()))
            )
        }
        // Posted on the parent's fragment manager under FRAGMENT_RESULT, where the caller
        // registers its listener.
        parentFragmentManager.setFragmentResult(FRAGMENT_RESULT, resultBundle)
    }

    /** A map picker's arguments, as the booking details give them, in the screen's own. */
    object ArgsFactory {
        /**
         * Shows the start and target, going to them when asked (else to the map's area), and
         * the service area of the provider ([mapType]) unless only the locations are wanted.
         */
        fun newInstance(
            onlyMapLocations: Boolean, mapType: String?, startLocation: Location?, targetLocation: Location?, filterMode: String?,
            shouldZoomToStartLocation: Boolean, shouldZoomToTargetLocation: Boolean, className: String?, locationField: String?, forwardedArgs: Bundle?,
        ): BookingMapScreen = BookingMapScreen.newInstance(
            showServiceArea = !onlyMapLocations,
            provider = mapType,
            startCoordinates = startLocation?.geoPoint?.let { CoordinatesPayload(start = it) },
            targetCoordinates = targetLocation?.geoPoint?.let { CoordinatesPayload(target = it) },
        ).apply { requireArguments().putBoolean(MapViewModel.ARG_HAS_INIT_ZOOM, !shouldZoomToStartLocation && !shouldZoomToTargetLocation) }

        /** The map on which a bike booking's usage ends, its arguments in the order the bike's details give them. */
        fun newInstance(
            finishTripMode: Boolean, provider: String?, locQuery: String?, geoQuery: String?, startCoordinates: CoordinatesPayload?,
            targetCoordinates: CoordinatesPayload?, buttonText: String?, reconCtx: String?, hintText: String?,
        ): BookingMapScreen = BookingMapScreen.newInstance(
            finishTripMode = finishTripMode, provider = provider, locQuery = locQuery, geoQuery = geoQuery, reconCtx = reconCtx,
            startCoordinates = startCoordinates, targetCoordinates = targetCoordinates, buttonText = buttonText, hintText = hintText,
        )
    }

    /**
     * Every key is prefixed with REQUEST_KEY, so FRAGMENT_RESULT becomes
     * "BookingMapScreen.fragment_result", and keys cannot clash with other screens' arguments.
     */
    companion object {
        // request constants
        const val REQUEST_KEY = "BookingMapScreen"
        /**
         * The key the caller listens on for the coordinates bundle.
         */
        const val FRAGMENT_RESULT = "${REQUEST_KEY}.fragment_result"

        /**
         * When true, observeViewModel loads the provider's service area.
         */
        const val ARGUMENT_SHOW_SERVICE_AREA = "${REQUEST_KEY}.show_service_area"
        /**
         * Switches the location warning and the default button text used in applyConfiguration.
         */
        const val ARGUMENT_FINISH_TRIP_MODE = "${REQUEST_KEY}.finish_trip_mode"

        // query params
        const val ARGUMENT_PROVIDER = "${REQUEST_KEY}.provider"
        /**
         * A query string that is resolved into locations when the view model is observed.
         */
        const val ARGUMENT_LOCATION_QUERY = "${REQUEST_KEY}.loc_query"
        /**
         * Passed as the base URL when loading the service area.
         */
        const val ARGUMENT_GEO_QUERY = "${REQUEST_KEY}.geo_query"
        /**
         * When present, the journey is rebuilt from it and added to the map.
         */
        const val ARGUMENT_RECONSTRUCTION_CONTEXT = "${REQUEST_KEY}.recon_ctx" // reconstruction context of a connection

        // start and target coordinates, result coordinates
        const val ARGUMENT_START_COORDINATES = "${REQUEST_KEY}.start_coordinates"
        /**
         * Stored by newInstance as a JsonParcel, like the start coordinates.
         */
        const val ARGUMENT_TARGET_COORDINATES = "${REQUEST_KEY}.target_coordinates"
        /**
         * Present in the result bundle only when the view model had coordinates to return.
         */
        const val RESULT_COORDINATES = "${REQUEST_KEY}.result_coordinates"

        // ui configuration arguments
        const val ARGUMENT_BUTTON_TEXT = "${REQUEST_KEY}.button_text"

        /**
         * Shown in the header's service-area info text.
         */
        const val ARGUMENT_HINT_TEXT = "${REQUEST_KEY}.hint_text"

        /**
         * Returns a new instance of [BookingMapScreen] with the given arguments.
         */
        fun newInstance(
            finishTripMode: Boolean = false,
            showServiceArea: Boolean = false,

            provider: String? = null,
            locQuery: String? = null,
            geoQuery: String? = null,
            reconCtx: String? = null,

            startCoordinates: CoordinatesPayload? = null,
            targetCoordinates: CoordinatesPayload? = null,

            buttonText: String? = null,
            hintText: String? = null,
        ): BookingMapScreen = BookingMapScreen().apply {
            // Every setting is written into arguments at creation, so it survives the fragment
            // being recreated.
            arguments = pairsToBundle(
                ARGUMENT_SHOW_SERVICE_AREA to showServiceArea,
                ARGUMENT_FINISH_TRIP_MODE to finishTripMode,
                ARGUMENT_PROVIDER to provider,
                ARGUMENT_LOCATION_QUERY to locQuery,
                ARGUMENT_GEO_QUERY to geoQuery,
                ARGUMENT_RECONSTRUCTION_CONTEXT to reconCtx,
                ARGUMENT_BUTTON_TEXT to buttonText,
                ARGUMENT_HINT_TEXT to hintText,
            ).apply {
                // The start coordinates are put even when null, wrapped in a JsonParcel.
                // sendCoordinatesResult, by contrast, leaves its key out.
                putParcelable(
                    ARGUMENT_START_COORDINATES,
                    JsonParcel(JsonParcel.Payload.FromSerializableX(startCoordinates, CoordinatesPayload.serializer()))
                )
                // Written the same way as the start coordinates, null included.
                putParcelable(
                    ARGUMENT_TARGET_COORDINATES,
                    JsonParcel(JsonParcel.Payload.FromSerializableX(targetCoordinates, CoordinatesPayload.serializer()))
                )
                // Added last, so any key from the base map arguments with the same name overwrites
                // the value above.
                putAll(MapScreen.buildArguments("default"))
            }
        }
    }
}

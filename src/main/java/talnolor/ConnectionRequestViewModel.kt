/*
 * Keeps the connection request screen's state as LiveData wrappers derived from the request
 * parameters in requestParams. The update methods read the current request and post start, target,
 * via, icon and request-now values; init runs updateViaOverview, which calls the other three.
 * optionsConfig recomputes the option texts whenever the request or the default config emits, and
 * the two overridden setters write through requestParams.modify.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.history.asSmart
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.Text
import de.talnolor.utils.asText
import de.talnolor.utils.livedata.multiMapLiveData

class ConnectionRequestViewModel(
    private val context: Context,
) : RequestTimeOptions, ParamsHolder {

    var initialized = false
    /**
     * Obtained from ConnectionRequestHolder.instance rather than created here; every read of
     * request and both setters go through this holder.
     */
    val requestParams: RequestParamsHolder<ConnectionRequestParameters> = ConnectionRequestHolder.instance

    val optionsChecked = MutableLiveDataWrapper(false)

    val startDescription = MutableLiveDataWrapper<CharSequence>()
    val startIcon = MutableLiveDataWrapper<SerializablePair<Int, *>>()
    val startText = MutableLiveDataWrapper<Text>()
    val descriptionVisible = MutableLiveDataWrapper(true)

    val swipeAvailable = MutableLiveDataWrapper<Boolean>()

    val viaOverviewText = MutableLiveDataWrapper<Text>()
    val viaOverviewLabel = viaOverviewText.map { text -> text?.toString() }
    val targetTitle = MutableLiveDataWrapper<CharSequence>()
    val targetIcon = MutableLiveDataWrapper<SerializablePair<Int, *>>()
    val targetText = MutableLiveDataWrapper<Text>()
    val optionsButtonVisible = MutableLiveDataWrapper(false)
    val optionsDescription = MutableLiveDataWrapper<Boolean>()

    val startLocationIcon = MutableLiveDataWrapper<SerializablePair<Int, *>>()
    val viaVisible = MutableLiveDataWrapper<Boolean>()
    val requestNowVisible = MutableLiveDataWrapper<Boolean>()
    val targetVisible = MutableLiveDataWrapper<Boolean>()

    /**
     * Recomputed whenever the request or the default config changes: the texts of the options
     * button and description for the current state.
     */
    val optionsConfig =
        multiMapLiveData(
            requestParams.liveData,
            DefaultRequestOptionsConfig.instance.toLiveData(),
        ) { _, fallbackConfig ->
            val config = fallbackConfig ?: DefaultRequestOptionsConfig.instance
            // The lambda's first argument is ignored: isOptionEnabled reads the holder's current
            // request, so with departFlag true the active resource ids are used and swipe is
            // enabled.
            OptionDescriptionConfig(
                descriptionVisible = config.descriptionVisible,
                optionsButtonChecked = isOptionEnabled,
                optionsButtonContentDescription = context.getString(
                    if (isOptionEnabled) config.optionsButtonDescResIdActive else config.optionsButtonDescResIdInactive,
                ).asText(),
                descriptionText = when {
                    // The text for the current state, or null if that is unset.
                    isOptionEnabled && config.optionsDescTextResIdActive != null -> context.getString(
                        config.optionsDescTextResIdActive,
                    )
                    !isOptionEnabled && config.optionsDescTextResIdInactive != null -> context.getString(
                        config.optionsDescTextResIdInactive,
                    )
                    else -> null
                },
                swipeEnabled = isOptionEnabled,
            )
        }

    val swipeEnabled = MutableLiveDataWrapper<Boolean>()

    /**
     * Backed by the request's departFlag; the setter writes it through a RequestFlagModifier
     * instead of mutating request directly.
     */
    override var isOptionEnabled: Boolean
        get() = request.departFlag
        set(value) {
            requestParams.modify(RequestFlagModifier(value))
        }

    override var requestTime: Timestamp2?
        get() = request.requestTime
        set(value) {
            requestParams.modify {
                applyRequestTime(value)
            }
            // Request-now visibility depends on requestTime being non-null, so it is recomputed
            // after the change.
            updateRequestNowButton()
        }

    /**
     * Re-fetches from requestParams on every access, so each read sees the holder's current
     * parameters.
     */
    private val request
        get() = requestParams.get()

    /**
     * Declared above init because updateViaOverview, run from init, reads it; properties and init
     * blocks initialize in order, so a delegate declared below would still be null then.
     */
    private val locationPermissionChecker by lazy {
        LocationPermissionChecker(context)
    }

    init {
        updateViaOverview()
    }


    fun updateViaOverview() {
        updateStartLocation()
        updateTargetLocation()

        // Null entries are dropped and an empty result becomes null, so [null, A] yields the
        // single-via text for A and an empty list yields no overview text.
        val viaList = request.viaLocations.filterNotNull().takeIf { it.isNotEmpty() }
        viaOverviewText.postValue(
            validateViaLocations(
                viaList,
            ),
        )
        // The drag-and-drop tag carries the current position only when all location permissions
        // are granted; otherwise it carries null.
        startLocationIcon.postValue(
            SerializablePair(
                R.id.tag_drag_and_drop,
                if (locationPermissionChecker.areAllPermissionsGranted()) LocationUtils.createCurrentPosition(context) else null,
            ),
        )
        viaVisible.postValue(true)
        updateRequestNowButton()
    }

    fun updateRequestNowButton() {
        // With the config key absent (default true) and requestTime null, the button stays hidden;
        // it shows only once a time is set.
        val visible = RequestOptionsConfig.instance.getBoolean(
            "REQUEST_NOW_BUTTON_SHOW",
            true,
        ) && request.requestTime != null
        requestNowVisible.postValue(visible)
    }

    fun updateStartLocation() {
        // Without a smart title the hint text is posted instead.
        val startTitle = request.startLocation?.asSmart()?.title
        startDescription.postValue(startTitle)
        startIcon.postValue(SerializablePair(R.id.tag_drag_and_drop, request.startLocation))
        startText.postValue(
            startTitle?.let {
                Text.FromResource(R.string.haf_descr_connectionrequestscreen_trip_from, it)
            } ?: Text.FromResource(R.string.haf_hint_start),
        )
    }

    fun updateTargetLocation() {
        val targetTitle =
            request.targetLocation?.asSmart()?.title
        // The this qualifier is needed because the local targetTitle shadows the property.
        this.targetTitle.postValue(targetTitle)
        targetIcon.postValue(SerializablePair(R.id.tag_drag_and_drop, request.targetLocation))
        targetText.postValue(
            targetTitle?.let {
                Text.FromResource(R.string.haf_descr_connectionrequestscreen_trip_to, it)
            } ?: Text.FromResource(R.string.haf_hint_target),
        )
    }

    /**
     * Builds the via overview text: the name of the single via location or the number of via locations.
     * Returns null when there are no via locations.
     */
    private fun validateViaLocations(viaList: List<Location>?): Text? {
        // A null list, which updateViaOverview passes when there are no vias, returns null.
        return viaList?.let {
            if (it.size == 1) {
                // The smart title is preferred, falling back to the location name; with three vias
                // the multiple text gets the count 3.
                Text.FromResource(R.string.haf_via_overview_description_single, it[0].asSmart().title ?: it[0].name)
            } else {
                Text.FromResource(R.string.haf_via_overview_description_multiple, it.size)
            }
        }
    }

    /**
     * In optionsConfig swipeEnabled always equals optionsButtonChecked, both taken from
     * isOptionEnabled.
     */
    data class OptionDescriptionConfig(
        val optionsButtonChecked: Boolean,
        val descriptionVisible: Boolean,
        val optionsButtonContentDescription: Text?,
        val descriptionText: CharSequence?,
        val swipeEnabled: Boolean,
    )
}

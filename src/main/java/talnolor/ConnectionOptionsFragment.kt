/*
 * Shows the connection request options screen, whose option views come from a UI group passed in
 * the arguments or, failing that, from a raw resource definition, all editing one shared
 * StateStore of request params. Click listeners open via, anti-via, via duration, profile and
 * sub-screen pickers. Those screens answer through fragment result listeners registered in
 * onAttach under keys prefixed by the group's keyPrefix, and the answers are written back into the
 * same store. Only when no UI group argument exists and the config flag is on is a profile section
 * inflated, which observes ProfileManager and lets the user pick, save or overwrite profiles.
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.putRequestParams
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.options.RequestOptionsUtils

import java.lang.ref.WeakReference

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class ConnectionOptionsFragment : RequestOptionsFragment<RequestParams>() {
    /**
     * A FromBundle payload holds JSON text that is decoded here, while FromSerializableX already
     * holds the object; missing arguments, a missing parcel or null content all yield null.
     */
    private val uiGroupLazy = lazy {
        arguments?.run {
            val parcel = getParcelable<JsonParcel>("de.talnolor.arguments.UI_GROUP")
            when (val content = parcel?.content) {
                is JsonParcel.Payload.FromBundle -> {
                    content.json?.let { jsonString ->
                        Json.decodeFromString(DrawContent.serializer(), jsonString)
                    }
                }

                is JsonParcel.Payload.FromSerializableX<*> -> {
                    content.data as DrawContent?
                }

                null -> null
            }
        } as DrawContent?
    }

    /**
     * Needs an attached context on first access, because it may load the raw connection options
     * definition.
     */
    private val defaultUiGroupLazy = lazy {
        uiGroupLazy.value
                ?: RequestOptionsUtils.getUiDefinitions(requireContext(), R.raw.haf_gui_connection_options)
    }

    /**
     * Taken when the fragment is constructed and cleared once a profile id comes back from the
     * picker.
     */
    private var currentProfile = ProfileManager.instance().currentProfile()
    private var profileSelectButton: ComplexButton? = null

    /**
     * Result keys carry the UI group's keyPrefix, so different groups listen on different keys; a
     * null prefix leaves the bare name, e.g. "optionVia".
     */
    private val viaOptionKey = lazy {
        getUiGroup().keyPrefix.orEmpty() + "optionVia"
    }
    private val profileOptionKey = lazy {
        getUiGroup().keyPrefix.orEmpty() + "optionProfile"
    }

    private val subScreenOptionKey = lazy {
        getUiGroup().keyPrefix.orEmpty() + "optionSubScreen"
    }

    private val requestParamsHolderLazy = lazy(
        RequestParamsHolderInitializer(
            this,
        ),
    )
    /**
     * Falls back to ConnectionRequestHolder.EMPTY when getRequestParams returns null, so
     * requestParamsHolder always has a store to read and modify.
     */
    private val requestParamsHolderOrDefaultLazy = lazy {
        getRequestParams() ?: ConnectionRequestHolder.EMPTY
    }

    /**
     * Both via kinds share ViaClickListener and differ only in its anti-via flag, which sets the
     * request code range and the params list that is read.
     */
    override fun createAdapter(context: Context): OptionViewBuilder<RequestParams> {
        return ConnectionOptionsBuilder(
            context,
            viewLifecycleOwner,
            requestParamsHolder,
            getUiGroup(),
        ).apply {
            connectionOptionClickListener = ConnectionOptionClickListener(this@ConnectionOptionsFragment)
            antiViaSelectionListener = ViaClickListener(true)
            viaDurationSelectionListener = ViaDurationClickListener()
            viaSelectionListener = ViaClickListener(false)
            profileSelectionListener = OpenProfileListClickListener()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Unless the search was cancelled, the result id (default 300, the first via) and the
        // location are applied to a temporary StateStore built from the current value, and that
        // value is then written back with a single set.
        setFragmentResultListener(viaOptionKey.value) { _,
                                                        locResult ->
            if (!locResult.getBoolean("LocationSearch.Canceled")) {
                val resultId = locResult.getInt(
                    "LocationSearch.ResultId",
                    300,
                )
                val location = locResult.getLocation("LocationSearch.ResultLocation")
                val holder = StateStore(requestParamsHolder.value, RequestParamsStoreFunction)
                LocationResultHandler(context, holder, null).handleResult(resultId, location)
                requestParamsHolder.set(holder.value)
            }
        }

        // A missing id is passed on to selectProfile as null.
        setFragmentResultListener(profileOptionKey.value) { _,
                                                            result ->
            val id = result.getString("de.talnolor.fragmentresults.profiles.ID")
            currentProfile = null
            ProfileManager.instance().selectProfile(id)
        }

        // The sub-screen returns whole request params; if none are present, the holder is left
        // unchanged.
        setFragmentResultListener(subScreenOptionKey.value) { _,
            result ->
            result.getRequestParams("de.talnolor.fragmentresults.RQ_PARAMS")?.let {
                requestParamsHolder.set(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        // A layout without the stub, or profiles being disabled, leaves the section uninflated and
        // profileSelectButton null.
        view.findViewById<ViewStub>(R.id.stub_profiles)?.let {
            if (hasProfilesEnabled()) {
                val stubView = it.inflate() as ViewGroup
                profileSelectButton = stubView.findViewById(R.id.button_profile_select)
                profileSelectButton?.let {
                    // Both observers are tied to viewLifecycleOwner, so they stop when the view is
                    // destroyed and are added again on the next onCreateView.
                    ProfileManager.instance().profilesLiveData().observe(
                        viewLifecycleOwner,
                        FunctionObserver(ProfileChangedHandler(this)),
                    )
                    ProfileManager.instance().errors().observeEvent(
                        viewLifecycleOwner,
                        observer = ProfileErrorHandler(this),
                    )
                    it.setOnClickListener(NewProfileClickListener())
                }
                stubView.findViewById<ComplexButton>(R.id.button_profile_save)?.setOnClickListener(
                    SaveProfileClickListener(),
                )
            }
        }
        return view
    }

    /**
     * Exposes the lazily initialized store, which may be null; requestParamsHolder is the non-null
     * variant built on top of it.
     */
    override fun getRequestParams(): StateStore<RequestParams>? {
        return requestParamsHolderLazy.value
    }

    override fun getUiGroup(): DrawContent {
        return defaultUiGroupLazy.value
    }

    /**
     * True only when this screen offers profiles and ProfileManager already has stored ones.
     */
    override fun hasSavedProfiles(): Boolean {
        return hasProfilesEnabled() && ProfileManager.instance().hasSavedProfiles()
    }

    override fun applyActiveProfile() {
        if (hasSavedProfiles()) {
            ProfileManager.instance().applyActiveProfile()
        }
    }

    override fun resetProfileIfUnset() {
        // The global current profile is reset only on the default screen with profiles enabled,
        // and this happens before the base class reset runs.
        if (uiGroupLazy.value == null && hasProfilesEnabled()) {
            ProfileManager.instance().currentProfile(null)
        }
        super.resetProfileIfUnset()
    }

    override fun clearRequestParams() {
        // Compacts the vias of the stored TripRequest first, then defers to the base clear.
        val params = requestParamsHolder
        params.modify(ClearRequestParamsLambda)
        super.clearRequestParams()
    }

    override fun bindRefreshLayout(refreshLayout: SwipeRefreshLayout) {
        super.bindRefreshLayout(refreshLayout)
        // Without saved profiles nothing observes the refresh state, so the layout's spinner is
        // driven only by the base class.
        val refreshLiveData = if (hasSavedProfiles()) {
            ProfileManager.instance().refreshLiveData()
        } else {
            null
        }
        refreshLiveData?.observe(
            viewLifecycleOwner,
            FunctionObserver(SetRefreshingLambda(refreshLayout)),
        )
    }

    val requestParamsHolder: StateStore<RequestParams>
        get() = requestParamsHolderOrDefaultLazy.value

    /**
     * Profiles appear only on the default screen (no UI group argument) and only when
     * CONN_OPTIONS_PROFILES is true, which defaults to false.
     */
    fun hasProfilesEnabled(): Boolean {
        return uiGroupLazy.value == null &&
                RequestOptionsConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)
    }

    companion object Factory {
        private const val ARGUMENT_KEY_UI_GROUP = "de.talnolor.arguments.UI_GROUP"

        /**
         * The UI group is always stored, even when null, wrapped with a nullable serializer, so
         * the parcel is present and uiGroupLazy reads null data from it.
         */
        fun newInstance(
            requestParams: RequestParams?,
            uiGroup: DrawContent?,
            requestCode: String?,
        ): ConnectionOptionsFragment {
            return ConnectionOptionsFragment().apply {
                arguments = Bundle().apply {
                    putRequestParams(
                        "de.talnolor.arguments.INITIAL_RP",
                        requestParams,
                    )
                    putParcelable(
                        ARGUMENT_KEY_UI_GROUP,
                        JsonParcel(
                            JsonParcel.Payload.FromSerializableX(
                                uiGroup,
                                DrawContent.serializer().nullable,
                            ),
                        ),
                    )
                    putString(
                        "de.talnolor.fragmentarguments.RQ_CODE",
                        requestCode,
                    )
                }
            }
        }
    }

    inner class ViaClickListener(private val isAntiVia: Boolean) :
        ConnectionOptionsBuilder.ViaSelectionListener {
        /**
         * Only real vias are tracked, labeled one-based, e.g. index 0 is reported as via 1.
         */
        override fun onViaClicked(index: Int) {
            if (!isAntiVia) {
                Webbug.trackEvent(
                    "tripplanner-via-pressed",
                    Webbug.Parameter("type", StringFormatter2.format("via", index + 1)),
                )
            }

            // anti-via requests use codes from 400, via requests from 300
            val requestCode = (if (isAntiVia) 400 else 300) + index
            val hint = requireContext().getString(R.string.haf_hint_via_input)
            val options = ViaInputOptions().apply {
                allowCurrentLocation = false
                this.hint = hint
                // Station-only mode stays on unless CONNECTION_OPTIONS_VIAS_TYPE is set to
                // something other than STATION.
                setStationMode(
                    "STATION" == RequestOptionsConfig.instance.getString(
                        "CONNECTION_OPTIONS_VIAS_TYPE",
                        "STATION",
                    ),
                )
            }
            // Prefills the input with the chosen slot's current name, and an empty slot leaves no
            // initial text; params that are not a TripRequest make the cast throw.
            val params = requestParamsHolder.value
            if (isAntiVia) {
                (params as TripRequest).antiViaLocations[index]?.let { options.initialText = it.name }
            } else {
                (params as TripRequest).viaLocations[index]?.let { options.initialText = it.name }
            }
            val screen = LocationInputScreen()
            // The chosen location comes back under viaOptionKey and is handled by the first result
            // listener in onAttach.
            ViaInputArgs.attach(
                screen,
                options,
                viaOptionKey.value,
                requestCode,
            )
            screen.setTitle(hint)
            NavigationHelper.from(this@ConnectionOptionsFragment).navigate(screen, 7)
        }
    }

    inner class ViaDurationClickListener :
        ConnectionOptionsBuilder.ViaSelectionListener {
        override fun onViaClicked(index: Int) {
            val title = getString(R.string.haf_via_duration_title)
            val requestParams = requestParamsHolder.value

            DurationPickerBuilder().run {
                // The title is numbered only when more than one via is allowed, e.g. "<title> 2"
                // for index 1.
                this.title =
                    if (RequestOptionsConfig.instance.getMaxViaCount() > 1) "$title ${index + 1}" else title
                this.value = (requestParams as TripRequest).viaDurations[index]
                // The upper bound comes from VIA_DURATION_MAX and defaults to 5999.
                maxValue = RequestOptionsConfig.instance.getInt(
                    "VIA_DURATION_MAX",
                    5999,
                )
                // The listener gets the params read when the picker opened, together with the slot
                // index.
                listener = DurationChangeListener(requestParams, index, this@ConnectionOptionsFragment)
                build(requireActivity()).show()
            }
        }
    }

    inner class NewProfileClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val navigation = NavigationHelper.from(this@ConnectionOptionsFragment)
            val fragment = ProfilePickerFragment()
            fragment.arguments = Bundle().apply {
                // The picker returns the chosen id under profileOptionKey, which the second result
                // listener in onAttach handles.
                putString("de.talnolor.fragmentarguments.profiles.REQ_CODE", profileOptionKey.value)
            }
            navigation.navigate(fragment, 7)
        }
    }

    inner class OpenProfileListClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Sends the current params, or null, to the sub-screen and tells it to answer under
            // subScreenOptionKey, which the third listener in onAttach applies.
            val params = getRequestParams()?.value
            val fragment = Screen()
            fragment.arguments = bundleOf("de.talnolor.arguments.RESULT_KEY" to subScreenOptionKey.value)
                .putRequestParams("de.talnolor.arguments.INITIAL_RP", params)
            NavigationHelper.from(this@ConnectionOptionsFragment).navigate(fragment, 7)
        }
    }

    inner class SaveProfileClickListener : View.OnClickListener {
        /**
         * Gives ReplaceProfileDialogListener, a nested class without an outer reference, access to
         * the fragment's context.
         */
        val outer: ConnectionOptionsFragment
            get() = this@ConnectionOptionsFragment

        override fun onClick(v: View) {
            // With an active profile, a dialog offers to overwrite it (positive) or save a new
            // profile (negative); without one, the editor opens directly. If currentProfile
            // returns null despite an active profile, nothing happens.
            Profile(requestParamsHolder.value).let { profile ->
                if (ProfileManager.instance().hasActiveProfile()) {
                    // replace!
                    val repository = ProfileManager.instance()
                    repository.currentProfile()?.let { activeProfile ->
                        val name = activeProfile.name.let {
                            // A null or empty name is shown in the message as a placeholder
                            // string.
                            if (it.isNullOrEmpty()) {
                                requireContext().getString(R.string.haf_option_active_profile_noname)
                            } else {
                                it
                            }
                        }
                        val message = requireContext().getString(
                            R.string.haf_profiles_replace_message,
                            name,
                        )
                        AlertDialog.Builder(requireContext())
                            .apply {
                                setTitle(R.string.haf_profiles_replace_title)
                                setMessage(message)
                                setPositiveButton(
                                    R.string.haf_profiles_replace_positive,
                                    ReplaceProfileDialogListener(
                                        this@SaveProfileClickListener,
                                        false,
                                        profile,
                                        activeProfile,
                                        repository,
                                    ),
                                )
                                setNegativeButton(
                                    R.string.haf_profiles_replace_negative,
                                    ReplaceProfileDialogListener(
                                        this@SaveProfileClickListener,
                                        true,
                                        profile,
                                        activeProfile,
                                        repository,
                                    ),
                                )
                            }
                            .show()
                    }
                } else {
                    saveProfile(profile)
                }
            }
        }

        /**
         * The editor gets the profile together with the params current at click time and is handed
         * to ProfileEditFragment before navigation.
         */
        fun saveProfile(profile: Profile) {
            val editor = ProfileEditor(
                profile,
                ContextHolder(requireContext().applicationContext),
                requestParamsHolder.value,
            )
            val fragment = ProfileEditFragment()
            fragment.editor = editor
            NavigationHelper.from(this@ConnectionOptionsFragment).navigate(fragment, 7)
        }
    }

    /**
     * The save listener is held weakly, so if it has already been collected a button click does
     * nothing.
     */
    class ReplaceProfileDialogListener(
        saveListener: SaveProfileClickListener,
        private val saveMode: Boolean,
        private val profile: Profile,
        private val activeProfile: Profile,
        private val profileRepository: ProfileRepository,
    ) : DialogInterface.OnClickListener {
        private val saveListenerRef = WeakReference(saveListener)
        override fun onClick(dialog: DialogInterface, which: Int) {
            (saveListenerRef.get() ?: return).run {
                // saveMode is true for the negative button, which creates a new profile through
                // the editor; false overwrites the active profile's params with a TripRequest copy
                // of the new ones, stores it and makes it current.
                if (saveMode) {
                    saveProfile(profile)
                } else {
                    // Throws when the new profile has no request params, before the active profile
                    // is touched.
                    val params = profile.requestParams
                        ?: throw IllegalArgumentException("RequestParams dürfen nicht null sein!")
                    activeProfile.requestParams = TripRequest(params, 351)
                    profileRepository.run {
                        storeProfile(activeProfile, true)
                        currentProfile(activeProfile)
                    }
                    UiUtils.showToast(
                        outer.context,
                        R.string.haf_profiles_saved_message,
                    )
                }
            }
        }
    }
}

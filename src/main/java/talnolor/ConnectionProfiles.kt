package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.putRequestParams
import kotlinx.serialization.json.Json

/*
 * Connection profiles: named sets of trip options the user keeps (CONN_OPTIONS_PROFILES), stored
 * on the device; one of them may be active for the trip planner.
 */

/** Stores the profiles and knows the active one. */
interface ProfileRepository {
    fun storeProfile(profile: Profile, replace: Boolean)

    fun currentProfile(): Profile?

    fun currentProfile(profile: Profile?)

    fun hasSavedProfiles(): Boolean

    fun hasActiveProfile(): Boolean
}

/** The profiles of the device, in the store "ConnectionProfiles" (as the cloud keeps them). */
class ProfileManager private constructor() : ProfileRepository {
    private val codec = CloudProfileCodec()
    private val store = MapProvider.getMap("ConnectionProfiles")
    private val profiles = MutableLiveData(load())
    private val errors = MutableLiveData<Event<String>>()
    private val refreshing = MutableLiveData(false)

    /** The profile whose options the trip planner has. */
    var activeProfile: Profile? = null

    private fun load(): List<Profile> = store["profiles"]?.let { text ->
        runCatching { Json.decodeFromString(CloudProfileCodec.CloudProfileList.serializer(), text).profiles.map { it.toProfile() } }.getOrNull()
    }.orEmpty()

    private fun save(list: List<Profile>) {
        store.put("profiles", Json.encodeToString(CloudProfileCodec.CloudProfileList.serializer(),
            CloudProfileCodec.CloudProfileList(profiles = list.map { CloudProfileCodec.CloudProfile(it) })))
        profiles.value = list
    }

    override fun storeProfile(profile: Profile, replace: Boolean) {
        val list = profiles.value.orEmpty()
        save(if (replace) list.map { if (it.id == profile.id) profile else it } else list + profile)
    }

    override fun currentProfile(): Profile? = activeProfile

    override fun currentProfile(profile: Profile?) {
        activeProfile = profile
    }

    override fun hasSavedProfiles(): Boolean = profiles.value.orEmpty().isNotEmpty()

    override fun hasActiveProfile(): Boolean = activeProfile != null

    /** The trip planner takes the options of the active profile. */
    fun applyActiveProfile() {
        val profile = activeProfile ?: return
        ConnectionRequestHolder.modify {
            params.clear()
            params.putAll(profile.requestParams.params)
            productFlags = profile.requestParams.productFlags
        }
    }

    /** Makes the profile of [id] the active one and applies it. */
    fun selectProfile(id: String?) {
        activeProfile = profiles.value.orEmpty().firstOrNull { it.id == id }
        if (activeProfile == null && id != null) errors.value = Event(id)
        applyActiveProfile()
    }

    fun profilesLiveData(): LiveData<List<Profile>> = profiles

    fun errors(): LiveData<Event<String>> = errors

    fun refreshLiveData(): LiveData<Boolean> = refreshing

    companion object {
        private val manager by lazy { ProfileManager() }

        @JvmStatic
        fun instance(): ProfileManager = manager

        @JvmStatic
        fun getInstance(): ProfileManager = manager
    }
}

typealias ConnectionProfileStore = ProfileManager

/** The options screen shows the name of the active profile on its button. */
class ProfileChangedHandler(private val fragment: ConnectionOptionsFragment) : (List<Profile>?) -> Unit {
    override fun invoke(profiles: List<Profile>?) {
        fragment.view?.findViewById<de.talnolor.ui.view.ComplexButton>(R.id.button_profile_select)
            ?.setSummaryText(ProfileManager.instance().currentProfile()?.name)
    }
}

/** Tells of a profile that could not be loaded. */
class ProfileErrorHandler(private val fragment: ConnectionOptionsFragment) : androidx.lifecycle.Observer<String> {
    override fun onChanged(value: String) = de.talnolor.utils.UiUtils.showToast(fragment.context, value)
}

/** Keeps the profile being edited and saves it with the name given. */
class ProfileEditor(val profile: Profile, val context: ContextHolder, val requestParams: RequestParams) {
    fun save(name: String) {
        ProfileManager.instance().run {
            val saved = Profile(profile.id, name, TripRequest(requestParams as TripRequest), profile.createTime)
            storeProfile(saved, hasSavedProfiles() && profileExists(profile.id))
            currentProfile(saved)
        }
    }

    private fun ProfileManager.profileExists(id: String) = profilesLiveData().value.orEmpty().any { it.id == id }
}

/** Names the profile of its editor and saves it. */
class ProfileEditFragment : TalnolorView() {
    var editor: ProfileEditor? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_profile_edit, container, false)
        val name = view.findViewById<EditText>(R.id.input_profile_name)
        name.setText(editor?.profile?.name)
        view.findViewById<Button>(R.id.button_profile_save_name).setOnClickListener {
            editor?.save(name.text.toString())
            getViewNavigation()?.goBack()
        }
        return view
    }
}

/**
 * The saved profiles to choose from: the choice goes back under the request code of the arguments
 * (its id) or, with a result key, as request params.
 */
class ProfilePickerFragment : TalnolorView() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        val profiles = ProfileManager.instance().profilesLiveData().value.orEmpty()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, profiles.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            val profile = profiles[position]
            val args = requireArguments()
            args.getString("de.talnolor.fragmentarguments.profiles.REQ_CODE")?.let {
                FragmentResultHelper.setResult(Bundle().apply { putString("de.talnolor.fragmentresults.profiles.ID", profile.id) }, this, it)
            }
            args.getString("de.talnolor.arguments.RESULT_KEY")?.let {
                FragmentResultHelper.setResult(Bundle().putRequestParams("de.talnolor.fragmentresults.RQ_PARAMS", profile.requestParams), this, it)
            }
            getViewNavigation()?.goBack()
        }
        return list
    }
}

/** The list of profiles to take the options of. */
typealias Screen = ProfilePickerFragment

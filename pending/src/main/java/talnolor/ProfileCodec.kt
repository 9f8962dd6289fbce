/*
 * Converts profile lists to and from JSON wrapped in a CloudProfileList tagged with data version
 * "3.0", and provides a three-way merger for such lists. Decoding turns each CloudProfile back
 * into a Profile, and encoding wraps each Profile in a CloudProfile. The merger keys the base,
 * local and remote lists by profile id, hands the maps to MapMerger with a per-profile merger, and
 * returns the merged values sorted and read-only.
 */
package talnolor

import de.talnolor.utils.merger.ConflictResolutionStrategy
import de.talnolor.utils.merger.MapMerger
import de.talnolor.utils.merger.Merger
import de.talnolor.utils.merger.SimpleMerger
import kotlinx.serialization.json.Json
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class ProfileCodec : BaseProfileCodec<ArrayList<Profile>?>(ProfileCodec.ProfileListMerger()) {
    private val codec = CloudProfileCodec()

    override fun decode(jsonData: String?): ArrayList<Profile>? {
        return jsonData?.let {
            // A payload whose dataVersion is not "3.0" becomes null here, so decode returns an
            // empty list rather than null; only null input gives null.
            val cloudProfileList = Json.decodeFromString(CloudProfileList.serializer(), it)
                .takeIf { list -> list.dataVersion == "3.0" }

            ArrayList<Profile>().apply {
                addAll(cloudProfileList?.profiles?.map { cloudProfile -> cloudProfile.toProfile() } ?: emptyList())
            }
        }
    }

    override fun encode(data: ArrayList<Profile>?): String? {
        return data?.let {
            val cloudProfileList: List<CloudProfile> = data.map { profile ->
                CloudProfile(profile)
            }
            val cloudProfileListWrapper = CloudProfileList(
                "3.0",
                ArrayList<CloudProfile>(cloudProfileList.size).apply {
                    addAll(cloudProfileList)
                }
            )
            return Json.encodeToString(CloudProfileList.serializer(), cloudProfileListWrapper)
        }
    }

    class ProfileListMerger : Merger<List<Profile>?> {
        override fun areContentsEqual(first: List<Profile>?, second: List<Profile>?): Boolean {
            return MapMerger<Any?, Profile>(ProfileMerger(0)).areContentsEqual(toMap(first), toMap(second))
        }

        override fun merge(
            base: List<Profile>?,
            local: List<Profile>?,
            remote: List<Profile>?,
            flag: Boolean,
            strategy: ConflictResolutionStrategy
        ): List<Profile>? {
            val baseMap = toMap(base)
            val localMap = toMap(local)
            val remoteMap = toMap(remote)
            val merged = MapMerger<Any?, Profile>(ProfileMerger(0)).merge(baseMap, localMap, remoteMap, flag, strategy)
            return if (merged != null) {
                val sorted = ArrayList(merged.values)
                // Collections.sort requires Profile to be Comparable, so the result order is
                // whatever Profile's compareTo defines.
                Collections.sort(sorted)
                Collections.unmodifiableList(sorted)
            } else {
                // A null merge result yields an empty list, not null, even though the return type
                // allows null.
                Collections.emptyList()
            }
        }

        companion object {
            // Indexes the profiles by their id so they can be merged as a map.
            @JvmStatic
            fun toMap(list: List<Profile>?): HashMap<Any?, Profile> {
                val map = HashMap<Any?, Profile>()
                // When several profiles share an id, later ones overwrite earlier ones, so only
                // the last is kept; a null list gives an empty map.
                list?.forEach { profile -> map[profile.id] = profile }
                return map
            }
        }
    }

    /**
     * The variant argument is never read; whether two profiles are equal is decided by
     * ProfileUtils, while the merging itself comes from SimpleMerger.
     */
    class ProfileMerger(@Suppress("UNUSED_PARAMETER") variant: Int) : SimpleMerger<Profile>() {
        override fun areContentsEqual(first: Profile, second: Profile): Boolean =
            ProfileUtils.areContentsEqual(first, second)
    }
}

/*
 * Holds the parameters of a trip search: the inherited start and time, a target, fixed-size arrays
 * of via stops with matching stay durations, anti-via stops, lists of preferred start and end
 * stations, and assorted filters and flags. A request can be built from a string map with indexed
 * keys such as "viaLocation.0", from explicit locations, from a legacy delimited string, or by
 * copying another request through its parameter string. buildParamMap and toParamString write it
 * back out, and bits in their flags argument leave out groups of keys. Array sizes come from app
 * preferences.
 */
package talnolor;

import android.text.TextUtils;
import android.util.Log;

import de.talnolor.data.ProductFilter;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TripRequest extends RequestParams {

    /**
     * Read once from preferences when the class loads; it sizes the via arrays by default and caps
     * setVias.
     */
    public static final int MAX_VIA_COUNT = AppPreferences.instance.getMaxViaCount();
    /**
     * Upper bound on the prefS./prefT. entries read; with the default 0, none are read.
     */
    public static final int maxPreferredStations = AppPreferences.instance.getInt("LOCATION_MAX_PREFERRED_STATIONS", 0);

    public int tripCount;
    public boolean sotRequest;
    public Boolean flagX;
    public Boolean flagY;
    public int period;
    public Location targetLocation;
    public Location[] viaLocations;
    public Location[] antiViaLocations;
    /**
     * Index-aligned with viaLocations: viaDurations[i] belongs to viaLocations[i], and
     * compactVias, clearVias and swapDirection keep the two arrays in step.
     */
    public int[] viaDurations;

    public List<Location> preferredSources = Collections.emptyList();
    public List<Location> preferredTargets = Collections.emptyList();
    public String requestVariant;
    public int minChangeTime;
    public int maxChanges;
    public String noteText;
    /**
     * Raw list filled with the string values of the "definedFilter.N" keys.
     */
    public final ArrayList definedFilters;
    public String[] journeyFilterLines;
    public boolean journeyFilterLinesInclude;
    /**
     * null means no push filters, and toParamString then writes no key for them.
     */
    public List<JourneyFilter> pushJourneyFilters;
    public String vnParameter;
    /** A connection kept on the server under this id, to be reconstructed. */
    public String storageId;

    @Keep
    public TripRequest(Map<String, String> paramMap) {
        flagX = null;
        flagY = Boolean.TRUE;
        period = 0;
        tripCount = 1;
        int maxViaCount = MAX_VIA_COUNT;
        minChangeTime =- 1;
        maxChanges =- 1;
        definedFilters = new ArrayList();
        journeyFilterLinesInclude = true;
        pushJourneyFilters = null;
        // The via, duration and anti-via arrays are created after this call, sized from
        // preferences rather than from how many keys the map holds.
        super.loadFromMap(paramMap);
        this.viaLocations = new Location[maxViaCount];
        this.viaDurations = new int[maxViaCount];
        this.antiViaLocations = new Location[AppPreferences.instance.getMaxAntiViaCount()];

        // A missing or empty target leaves targetLocation null.
        if (paramMap.get("targetLocation") != null && !"".equals(paramMap.get("targetLocation"))) {
            this.targetLocation = TalnolorJson.parseConnection(paramMap.get("targetLocation"));
        }

        int k;
        // Only indices below the array length are read, so with three slots a "viaLocation.5" key
        // is ignored. A duration is read even when its location is absent, and a non-numeric
        // duration throws NumberFormatException.
        for(k = 0; k < this.viaLocations.length; ++k) {
            if (paramMap.containsKey("viaLocation." + k) && !"".equals(paramMap.get("viaLocation." + k))) {
                this.viaLocations[k] = TalnolorJson.parseConnection(paramMap.get("viaLocation." + k));
            }

            if (paramMap.containsKey("viaDuration." + k)) {
                this.viaDurations[k] = Integer.parseInt(paramMap.get("viaDuration." + k));
            }
        }


        for(k = 0; k < this.antiViaLocations.length; ++k) {
            if (paramMap.containsKey("antiViaLocation." + k) && !"".equals(paramMap.get("antiViaLocation." + k))) {
                this.antiViaLocations[k] = TalnolorJson.parseConnection(paramMap.get("antiViaLocation." + k));
            }
        }


        // Entries are read from prefS.0 upward and stop at the first missing index or at
        // maxPreferredStations, so keys prefS.0, prefS.1 and prefS.3 yield two stations.
        preferredSources = new ArrayList<Location>();

        for(String s : (ArrayList<String>) collectLocations(paramMap, "prefS.", maxPreferredStations)) {
            this.preferredSources.add(TalnolorJson.parseConnection(s));
        }

        preferredTargets = new ArrayList<Location>();

        for(String s : (ArrayList<String>) collectLocations(paramMap, "prefT.", maxPreferredStations)) {
            this.preferredTargets.add(TalnolorJson.parseConnection(s));
        }

        // Read from index 0 until the first missing index, with no upper limit.
        for(k = 0; paramMap.containsKey("definedFilter." + k); ++k) {
            this.definedFilters.add(paramMap.get("definedFilter." + k));
        }

        if (paramMap.get("requestVariant") != null) {
            this.requestVariant = paramMap.get("requestVariant");
            // A "DEFAULT" variant is discarded for maps whose version, as read by getVersion, is
            // below 3.
            if ("DEFAULT".equals(this.requestVariant) && getVersion(paramMap) < 3) {
                this.requestVariant = null;
            }
        }

        // Only the value 1 turns this on; any other number leaves it false, and a non-numeric
        // value throws.
        if (paramMap.get("sotrequest") != null && Integer.parseInt(paramMap.get("sotrequest")) == 1) {
            this.sotRequest = true;
        }

        // Negative periods are ignored, and the default 0 stays.
        if (paramMap.get("period") != null && Integer.parseInt(paramMap.get("period")) >= 0) {
            this.period = Integer.parseInt(paramMap.get("period"));
        }

        this.vnParameter = paramMap.get("vnparameter");

        // Any present value other than "1" sets false; an absent key keeps the default true.
        if (paramMap.get("journeyFilterLinesInclude") != null) {
            this.journeyFilterLinesInclude = "1".equals(paramMap.get("journeyFilterLinesInclude"));
        }

        if (paramMap.get("journeyFilterLines") != null) {
            this.journeyFilterLines = ByteArrayTools.toArray(paramMap.get("journeyFilterLines"), ",");
        }

        // Each comma-separated piece becomes one JourneyFilter, in order.
        if (paramMap.get("pushJourneyFilters") != null) {
            this.pushJourneyFilters = new ArrayList();
            String[] filters = ByteArrayTools.toArray(paramMap.get("pushJourneyFilters"), ",");
            int length = filters.length;

            for(int i = 0; i < length; ++i) {
                this.pushJourneyFilters.add(JourneyFilter.fromString(filters[i]));
            }
        }
    }

    /**
     * Rebuilds a request from the legacy single-string form: only a start time is recovered, start
     * and target stay null, and the whole input is kept as vnParameter.
     */
    public static TripRequest fromLegacyString(String oldFormatValue) {
        Timestamp2 t = null;

        // Elements are separated by the character with code 167 and their fields by "$"; the
        // timestamp is the fourth field.
        String[] elements = ByteArrayTools.toArray(oldFormatValue, Character.toString((char)(167 & 255)));
        int elementCount = elements.length;

        // The start time is taken from the first element carrying a yyyyMMddHHmm timestamp
        for (int i = 0; i < elementCount; i++) {
            String[] parts = ByteArrayTools.toArray(elements[i], "$");
            // Skips elements with fewer than four fields or a fourth field shorter than 12
            // characters; characters after the first 12 are ignored.
            if (parts.length < 4 || TextUtils.isEmpty(parts[3]) || parts[3].length() < 12) {
                continue;
            }
            String dateTime = parts[3];
            t = new Timestamp2();
            try {
                int year = Integer.parseInt(dateTime.substring(0, 4));
                int month = Integer.parseInt(dateTime.substring(4, 6));
                int day = Integer.parseInt(dateTime.substring(6, 8));
                int hour = Integer.parseInt(dateTime.substring(8, 10));
                int minute = Integer.parseInt(dateTime.substring(10, 12));

                t.set(Calendar.YEAR, year);
                t.set(Calendar.MONTH, month);
                t.set(Calendar.DAY_OF_MONTH, day);
                t.set(Calendar.HOUR_OF_DAY, hour);
                t.set(Calendar.MINUTE, minute);
            } catch (NumberFormatException e) {
                // All parses run before any set call, so on a bad digit the Timestamp2 created
                // above is still used with none of these fields set.
                Log.e("Recon", "Unable to reconstruct starttime. Invalid timestamp: " + dateTime, e);
            }
            // Stops at the first element that passed the checks, even if its digits failed to
            // parse.
            break;
        }

        // If no element qualified, t is still null here.
        TripRequest fromLegacy = new TripRequest(null, null, t);
        fromLegacy.vnParameter = oldFormatValue;
        return fromLegacy;
    }

    public TripRequest(Location source, Location target, Timestamp2 t) {
        this(source, target, t, true);
    }

    public TripRequest(Location source, Location target, Timestamp2 t, boolean outward) {
        this(source, target, t, outward, MAX_VIA_COUNT, AppPreferences.instance.getMaxAntiViaCount());
    }

    /**
     * maxViaCount sizes the via and duration arrays together, so they always start with equal length. maxAntiViaCount
     * sizes the anti-via array.
     */
    public TripRequest(Location source, Location target, Timestamp2 t, boolean outward, int maxViaCount, int maxAntiViaCount) {
        // Uses the same defaults as the map constructor, and all arrays start empty.
        super(source, t, outward);
        this.flagX = null;
        this.flagY = Boolean.TRUE;
        this.period = 0;
        this.tripCount = 1;
        this.minChangeTime = -1;
        this.maxChanges = -1;
        this.definedFilters = new ArrayList();
        this.journeyFilterLinesInclude = true;
        this.pushJourneyFilters = null;
        this.targetLocation = target;
        this.viaLocations = new Location[maxViaCount];
        this.viaDurations = new int[maxViaCount];
        this.antiViaLocations = new Location[maxAntiViaCount];
    }

    public TripRequest(Location source, Location target, Location[] via, Timestamp2 t) {
        this(source, target, t, true);
        // The caller's array replaces the preference-sized one by reference, so its length governs
        // viaLocations, while viaDurations keeps the length set above.
        this.viaLocations = via;
    }

    /**
     * Copies by serialising: toParamString(excludeFlags) is parsed back into a map for the map
     * constructor, so any group hidden by excludeFlags is missing from the copy.
     */
    public TripRequest(TripRequest requestParams, int excludeFlags) {
        this(ByteArrayTools.stringToMap(requestParams.toParamString(excludeFlags)));
    }

    public TripRequest(TripRequest requestParams) {
        this(requestParams, 0);
    }

    /**
     * Returns the raw values for prefixName + "0", "1" and so on, up to limit entries, stopping at
     * the first gap. The element type is whatever the map holds: strings in the constructor,
     * Locations in applyLocations.
     */
    public static ArrayList collectLocations(final Map map, final String prefixName, int limit) {
        final ArrayList locations = new ArrayList();
        int i = 0;

        while (i < limit && map.containsKey(prefixName + i)) {
            locations.add(map.get(prefixName + i));
            i++;
        }

        return locations;
    }

    @Override
    public final void applyLocations(Map<String, Location> locationMap) {
        // Target, via and anti-via slots are replaced only where the map has their key. The
        // preferred lists are always rebuilt, so each becomes empty when its index-0 key is
        // absent.
        super.applyLocations(locationMap);
        if (locationMap.containsKey("targetLocation")) {
            this.targetLocation = locationMap.get("targetLocation");
        }

        for(int i = 0; i < this.viaLocations.length; ++i) {
            if (locationMap.containsKey("viaLocation." + i)) {
                this.viaLocations[i] = locationMap.get("viaLocation." + i);
            }
        }

        for(int i = 0; i < this.antiViaLocations.length; ++i) {
            if (locationMap.containsKey("antiViaLocation." + i)) {
                this.antiViaLocations[i] = locationMap.get("antiViaLocation." + i);
            }
        }

        this.preferredSources = collectLocations(locationMap, "prefS.", maxPreferredStations);
        this.preferredTargets = collectLocations(locationMap, "prefT.", maxPreferredStations);
    }

    /**
     * One backward pass moves each via into an empty slot just before it, carrying its duration
     * and zeroing the old one. For example [null, null, A] becomes [null, A, null] at index 2 and
     * [A, null, null] at index 1. Anti-vias get the same pass without durations.
     */
    public final void compactVias() {
        for(int i = this.viaLocations.length - 1; i > 0; --i) {
            if (this.viaLocations[i] != null && this.viaLocations[i - 1] == null) {
                this.viaLocations[i - 1] = this.viaLocations[i];
                this.viaLocations[i] = null;
                this.viaDurations[i - 1] = this.viaDurations[i];
                this.viaDurations[i] = 0;
            }
        }


        for(int i = this.antiViaLocations.length - 1; i > 0; --i) {
            if (this.antiViaLocations[i] != null && this.antiViaLocations[i - 1] == null) {
                this.antiViaLocations[i - 1] = this.antiViaLocations[i];
                this.antiViaLocations[i] = null;
            }
        }
    }

    /**
     * Anti-vias are left as they are.
     */
    public final void clearVias() {
        for(int i = 0; i < this.viaLocations.length; ++i) {
            this.viaLocations[i] = null;
            this.viaDurations[i] = 0;
        }
    }

    /**
     * Writes at most min(MAX_VIA_COUNT, viaLocations.length) slots, nulling those past the end of
     * vias; durations are not touched.
     */
    public final void setVias(Location[] vias) {
        for(int i = 0; i < MAX_VIA_COUNT && i < this.viaLocations.length; ++i) {
            if (i < vias.length) {
                this.viaLocations[i] = vias[i];
            }
            else {
                this.viaLocations[i] = null;
            }
        }
    }

    /**
     * Reverses the trip: start and target swap, the vias with their durations and the anti-vias
     * are reversed in place, the preferred lists swap, and compactVias then moves entries forward.
     */
    public final void swapDirection() {
        Location swap = this.startLocation;
        this.startLocation = this.targetLocation;
        this.targetLocation = swap;
        int last = this.viaLocations.length - 1;

        // Two indices move toward each other; with three slots, 0 and 2 swap and the middle one
        // stays put.
        for(int i = 0; i < last; ++i) {
            swap = this.viaLocations[i];
            this.viaLocations[i] = this.viaLocations[last];
            this.viaLocations[last] = swap;
            int t = this.viaDurations[i];
            this.viaDurations[i] = this.viaDurations[last];
            this.viaDurations[last] = t;
            --last;
        }

        int first = 0;

        for(int i = this.antiViaLocations.length - 1; first < i; ++first) {
            swap = this.antiViaLocations[first];
            this.antiViaLocations[first] = this.antiViaLocations[i];
            this.antiViaLocations[i] = swap;
            --i;
        }

        List<Location> items = this.preferredSources;
        this.preferredSources = this.preferredTargets;
        this.preferredTargets = items;
        // Reversal moves trailing gaps to the front: [A, null, null] becomes [null, null, A], and
        // compacting turns it back into [A, null, null].
        this.compactVias();
    }

    @Override
    public final LiveDataState getDefinitions() {
        return AppPreferences.instance.getState();
    }

    @Override
    public final ProductFilter getProductFilter() {
        return FilterDefaults.getProductFilter(((RequestOptionsConfig)AppPreferences.instance).context, FilterDefaults.FilterKeys.TRIP_SEARCH_OPTIONS);
    }

    @Override
    public final LinkedHashMap buildParamMap(int flags) {
        LinkedHashMap parameterMap = super.buildParamMap(flags);
        // Bit 256 omits the target, bit 16 all vias and anti-vias, and bit 8192 the preferred
        // stations. Keys use the array index, so a via in slot 2 stays "viaLocation.2" even when
        // earlier slots are empty.
        if ((flags & 256) == 0 && this.targetLocation != null) {
            parameterMap.put("targetLocation", this.targetLocation);
        }

        if ((flags & 16) == 0) {
            for(int i = 0; i < this.viaLocations.length; ++i) {
                if (this.viaLocations[i] != null) {
                    parameterMap.put("viaLocation." + i, this.viaLocations[i]);
                }
            }


            for(int i = 0; i < this.antiViaLocations.length; ++i) {
                if (this.antiViaLocations[i] != null) {
                    parameterMap.put("antiViaLocation." + i, this.antiViaLocations[i]);
                }
            }
        }

        if ((flags & 8192) == 0) {
            for(int j = 0; j < this.preferredSources.size(); ++j) {
                parameterMap.put("prefS." + j, this.preferredSources.get(j));
            }


            for(int k = 0; k < this.preferredTargets.size(); ++k) {
                parameterMap.put("prefT." + k, this.preferredTargets.get(k));
            }
        }

        return parameterMap;
    }

    @Override
    public final String toParamString(int hideFlags) {
        StringBuilder builder = new StringBuilder(2048);
        // Output is newline-separated key=value lines, led by type=0 and the superclass lines; the
        // keys here match those the map constructor reads.
        builder.append("type=0\n");
        builder.append(super.toParamString(hideFlags));
        int i;
        // Durations are written only for slots holding a via, and bit 16 hides them just as it
        // hides the vias.
        if ((hideFlags & 16) == 0) {
            for(i = 0; i < this.viaLocations.length; ++i) {
                if (this.viaLocations[i] != null) {
                    builder.append("viaDuration.").append(i).append("=");
                    builder.append(this.viaDurations[i]).append("\n");
                }
            }
        }

        // Bit 512 leaves out this whole block, including every key below it.
        if ((hideFlags & 512) != 512) {
            for(i = 0; i < this.definedFilters.size(); ++i) {
                if (this.definedFilters.get(i) != null) {
                    builder.append("definedFilter.").append(i).append("=");
                    builder.append((String) this.definedFilters.get(i)).append("\n");
                }
            }


            // Bit 64 hides the variant, 4096 sotrequest, 2048 both period and the push filters,
            // and 8 vnparameter; an empty variant is never written.
            if ((hideFlags & 64) == 0 && this.requestVariant != null && !this.requestVariant.equals("")) {
                builder.append("requestVariant=").append(this.requestVariant).append("\n");
            }

            if ((hideFlags & 4096) != 4096) {
                builder.append("sotrequest=").append(this.sotRequest ? "1" : "0").append("\n");
            }

            if ((hideFlags & 2048) != 2048) {
                builder.append("period=").append(this.period).append("\n");
            }

            if ((hideFlags & 8) == 0 && this.vnParameter != null) {
                builder.append("vnparameter=").append(this.vnParameter).append("\n");
            }

            // Written whenever bit 512 is clear, with no flag of its own.
            builder.append("journeyFilterLinesInclude=").append(this.journeyFilterLinesInclude ? "1" : "0").append("\n");
            if (this.journeyFilterLines != null) {
                builder.append("journeyFilterLines=").append(ByteArrayTools.toString(this.journeyFilterLines, ",")).append("\n");
            }

            if ((hideFlags & 2048) != 2048 && this.pushJourneyFilters != null && this.pushJourneyFilters.size() > 0) {
                String[] filterTexts = new String[this.pushJourneyFilters.size()];

                for(int index = 0; index < this.pushJourneyFilters.size(); ++index) {
                    filterTexts[index] = this.pushJourneyFilters.get(index).toString();
                }

                builder.append("pushJourneyFilters=").append(ByteArrayTools.toString(filterTexts, ",")).append("\n");
            }

        }
        return builder.toString();
    }
}

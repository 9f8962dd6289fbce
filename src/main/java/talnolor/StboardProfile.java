/*
 * Request parameters for a station board. It adds possible destinations, a mast filter flag and a
 * board URL to the base request. Instances are serialised to and from string maps: destinations
 * under indexed keys, plus filterMasts and stboardurl. The copy constructor relies on this round
 * trip. Locations can later be replaced from a location map through applyLocations.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.ProductFilter;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public final class StboardProfile extends RequestParams {
    /**
     * Starts as an empty array. setDirections can still store null, which buildParamMap tolerates.
     */
    public Location[] possibleDestinations = new Location[0];
    public boolean filterMasts;
    public String stboardUrl;

    public StboardProfile(Location location, Timestamp2 requestTime, boolean departFlag) {
        super(location, requestTime, departFlag);
    }

    @Keep
    public StboardProfile(Map<String, String> map) {
        // Base fields are loaded first; the board-specific keys are read after them.
        super.loadFromMap(map);
        Vector vector = new Vector();
        // Keys are read in order from possibleDestinations0 until the first missing index. For
        // example, keys 0, 1 and 3 yield only the first two.
        while (map.containsKey("possibleDestinations" + vector.size())) {
            vector.addElement(TalnolorJson.parseConnection(map.get("possibleDestinations" + vector.size())));
        }
        if (vector.size() > 0) {
            this.possibleDestinations = new Location[vector.size()];
            vector.copyInto(this.possibleDestinations);
        }
        if (map.containsKey("filterMasts")) {
            // Only "1" sets the flag; any other value clears it, and a missing key leaves the
            // default false.
            this.filterMasts = "1".equals(map.get("filterMasts"));
        }
        if (map.get("stboardurl") != null) {
            this.stboardUrl = map.get("stboardurl");
        }
    }

    public StboardProfile(StboardProfile stboardProfile) {
        // Copies by serialising with flags 0 and parsing the result, so the copy carries only what
        // toParamString writes.
        this(ByteArrayTools.stringToMap(stboardProfile.toParamString(0)));
    }

    public StboardProfile() {
    }

    /** The station of the board: the request's start location. */
    public Location getLocation() {
        return startLocation;
    }

    public void setLocation(Location location) {
        startLocation = location;
    }

    /** The directions the board is limited to: its possible destinations. */
    public Location[] getDirections() {
        return possibleDestinations;
    }

    public void setDirections(Location[] directions) {
        possibleDestinations = directions;
    }

    @Override
    public void applyLocations(Map<String, Location> map) {
        super.applyLocations(map);
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // Replaces the destinations entirely. If possibleDestinations0 is absent, the result is an
        // empty array even if destinations were set before.
        while (map.containsKey("possibleDestinations" + i)) {
            arrayList.add(map.get("possibleDestinations" + i));
            i++;
        }
        this.possibleDestinations = (Location[]) arrayList.toArray(new Location[0]);
    }

    @Override
    public LinkedHashMap buildParamMap(int flags) {
        LinkedHashMap paramMap = super.buildParamMap(flags);
        // Flag bit 1024 leaves destinations out. Null entries are skipped while keeping their
        // index, so [A, null, C] is written under indexes 0 and 2.
        if ((flags & 1024) == 0 && this.possibleDestinations != null && 0 < this.possibleDestinations.length) {
            for (int i = 0; i < this.possibleDestinations.length; i++) {
                if (this.possibleDestinations[i] != null) {
                    paramMap.put(StringJoiner.join("possibleDestinations", i), this.possibleDestinations[i]);
                }
            }
        }
        return paramMap;
    }

    @Override
    public ProductFilter getProductFilter() {
        // The filter comes from the global MainConfig context under the STB_OPTIONS key, not from
        // this request.
        return FilterDefaults.getProductFilter(((RequestOptionsConfig) MainConfig.instance).context, FilterDefaults.FilterKeys.STB_OPTIONS);
    }

    @Override
    public String toParamString(int hideFlags) {
        // Writes "key=value\n" lines prefixed with type=1. filterMasts appears only when true and
        // stboardurl only when set, matching the keys the map constructor reads.
        StringBuilder sb = new StringBuilder(2048);
        sb.append("type=1\n");
        sb.append(super.toParamString(hideFlags));
        if (this.filterMasts) {
            sb.append("filterMasts=1\n");
        }
        if (this.stboardUrl != null) {
            sb.append("stboardurl=");
            sb.append(this.stboardUrl);
            sb.append("\n");
        }
        return sb.toString();
    }
}

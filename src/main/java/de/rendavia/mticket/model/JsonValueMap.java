/*
 * A string-keyed HashMap of arbitrary values whose constructors simply forward to HashMap's,
 * giving the map a distinct type of its own.
 */
package de.rendavia.mticket.model;

import java.util.HashMap;
import java.util.Map;

public class JsonValueMap extends HashMap<String, Object> {

    /**
     * A fixed serialVersionUID keeps the Java serialization form stable.
     */
    private static final long serialVersionUID = -7210454136650049779L;

    /**
     * Default constructor.
     */
    public JsonValueMap() {
        super();
    }

    public JsonValueMap(final int initialCapacity, final float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public JsonValueMap(final int initialCapacity) {
        super(initialCapacity);
    }

    public JsonValueMap(final Map<? extends String, ? > map) {
        super(map);
    }
}

package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.gson.EosJsonDeserialization;
import de.rendavia.mticket.model.JsonValueMap;

import haf.hv4;
import haf.iv4;
import haf.jw4;
import haf.kv4;
import haf.mw4;
import haf.ow4;

import java.lang.reflect.Type;

public class JsonValueMapTypeAdapter implements iv4<JsonValueMap> {
    @Override
    public JsonValueMap deserialize(kv4 json, Type typeOfT, hv4 context) {
        // A jw4 element yields null. Any other non-mw4 element throws ow4 naming what was found.
        if (json instanceof jw4) return null;
        if (!(json instanceof mw4)) throw new ow4("Expected object, found " + json);
        return EosJsonDeserialization.intoMap(json.e(), new JsonValueMap());
    }
}

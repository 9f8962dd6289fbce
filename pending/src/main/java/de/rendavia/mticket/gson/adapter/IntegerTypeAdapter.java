package de.rendavia.mticket.gson.adapter;

import haf.kv4;
import haf.sw4;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements zw4<Integer> {

    @Override
    public kv4 serialize(final Integer integer, final Type type, final yw4 jsonSerializationContext) {
        // Wraps the Integer unchanged in an sw4, with no conversion.
        return new sw4(integer);
    }
}

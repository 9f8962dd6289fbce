package de.rendavia.mticket.gson.adapter;

import haf.kv4;
import haf.sw4;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;
import java.util.Date;

public class DateToTimestampSerializer implements zw4<Date> {

    private static final String TAG = "DateToTimestampSerializer";

    @Override
    public kv4 serialize(Date src, Type typeOfSrc, yw4 context) {
        // A null date is written as -1, which reads back the same as one millisecond before the
        // epoch.
        long timestamp = -1;
        if (src != null) {
            timestamp = src.getTime();
        }
        return new sw4(Long.valueOf(timestamp));
    }
}

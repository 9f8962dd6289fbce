package com.siemens.sdk.flow.utils;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the SDK's usage tracker: writes each tracked event to the log.
 */
public class TrmTracker {
    private static TrmTracker instance;

    public static synchronized TrmTracker getInstance(Context context) {
        if (instance == null) {
            instance = new TrmTracker();
        }
        return instance;
    }

    public void track(String source, String name, int action, int type, int id) {
        Log.d("TrmTracker", source + ": " + name + " (" + action + "/" + type + ") " + id);
    }
}

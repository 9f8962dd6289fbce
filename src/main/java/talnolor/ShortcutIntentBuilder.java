/*
 * Builds a view intent that opens TalnolorApp from a shortcut. The intent carries a trip request
 * or a station board profile as a parameter string, together with search flags and optional
 * dynamic shortcut keys. Each constructor sets only one source and fixes sourceType to 2 for a
 * trip request or 1 for a profile.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.talnolor.main.TalnolorApp;

public final class ShortcutIntentBuilder {

    public TripRequest requestData;
    public StboardProfile journeyRequest;
    public final int sourceType;
    public boolean search, timeSearch;
    public String shortcutType, shortcutKey;

    public ShortcutIntentBuilder(TripRequest requestData) {
        this.requestData = requestData;
        sourceType = 2;
    }

    public ShortcutIntentBuilder(StboardProfile journeyRequest) {
        this.journeyRequest = journeyRequest;
        sourceType = 1;
    }

    /**
     * Returns the profile's location name for type 1 or the trip's target location name for type
     * 2.
     */
    public final String getSourceLabel() {
        switch (sourceType) {
            case 1:
                return journeyRequest.getLocation().getName();
            case 2:
                return requestData.targetLocation.getName();
            default:
                return "";
        }
    }

    public final Intent buildIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, TalnolorApp.class);
        // NEW_TASK allows starting from a non-activity context. SINGLE_TOP reuses a TalnolorApp
        // already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle additionalInformation = new Bundle();
        // The source extra depends on whether requestData is non-null rather than on sourceType,
        // with 2 for a trip request and 1 for a profile.
        additionalInformation.putInt(
                "de.talnolor.android.source",
                requestData != null ? 2 : 1
        );
        // Without requestData, journeyRequest must be set, because its toParamString is called.
        additionalInformation.putString(
                "de.talnolor.android.requestdata",
                requestData != null ? requestData.toParamString(0) : journeyRequest.toParamString(0)
        );
        // Both flags stay false unless the caller sets the public fields before building.
        additionalInformation.putBoolean("de.talnolor.android.time", timeSearch);
        additionalInformation.putBoolean("de.talnolor.android.search", search);

        // Dynamic shortcut extras are added only when both type and key are set, and either one
        // alone is dropped.
        if (shortcutType != null && shortcutKey != null) {
            additionalInformation.putString("de.talnolor.android.dynamicshortcut.key", shortcutKey);
            additionalInformation.putString("de.talnolor.android.dynamicshortcut.type", shortcutType);
        }

        intent.putExtras(additionalInformation);
        return intent;
    }
}

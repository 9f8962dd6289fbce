package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.Location;
import talnolor.RequestParams;
import talnolor.TripRequest;

/**
 * Provides a description for anti via options
 */
public class AntiViaDescriptionProvider implements OptionDescriptionProvider {

    /**
     * Holds null when the params are not a TripRequest; getOptionsDescription then returns an
     * empty string.
     */
    public final Context context;
    public final TripRequest options;

    public AntiViaDescriptionProvider(Context context, RequestParams options) {
        this.context = context;
        this.options = options instanceof TripRequest ? (TripRequest) options : null;
    }

    @Override
    public String getOptionsDescription() {
        if (options == null) {
            return "";
        }

        StringBuilder antiViaDescription = new StringBuilder();
        // Every slot is read. Empty (null) slots are skipped, so with
        // slots [A, null, B] the result is "A", then the divider, then "B".
        for (int i = 0; i < options.antiViaLocations.length; i++) {
            Location antiVia = options.antiViaLocations[i];
            if (antiVia != null) {
                // The divider goes only between entries, never before the first.
                if (antiViaDescription.length() > 0) {
                    antiViaDescription.append(context.getString(R.string.haf_options_divider));
                }
                antiViaDescription.append(context.getString(R.string.haf_anti_via_description, antiVia.getName()));
            }
        }

        return antiViaDescription.toString();
    }
}

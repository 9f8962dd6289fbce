/*
 * Describes a trip's via stops as a divider-joined list of their titles, each optionally followed
 * by its stay duration. Output is empty for non-trip requests or when hideVia is set. Slot count
 * and the duration toggle come from MainConfig.instance.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.utils.OptionDescriptionProvider;
import de.talnolor.utils.StringUtils;

import talnolor.Location;
import talnolor.RequestParams;
import talnolor.TripRequest;

/**
 * Provides a description for via options
 */
public class ViaDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final TripRequest options;
    public final boolean hideVia;

    public ViaDescriptionProvider(Context context, RequestParams options, boolean hideVia) {
        this.context = context;
        this.options = options instanceof TripRequest ? (TripRequest) options : null;
        this.hideVia = hideVia;
    }

    @Override
    public String getOptionsDescription() {
        if (options == null || hideVia) {
            return "";
        }

        StringBuilder viaDescription = new StringBuilder();
        // Only the first getMaxViaCount() slots are read, and empty slots are skipped.
        for (int i = 0; i < MainConfig.instance.getMaxViaCount(); i++) {
            // viaLocations and viaDurations must each hold at least getMaxViaCount() entries,
            // because slots are indexed up to that count.
            Location via = options.viaLocations[i];
            if (via != null) {
                if (viaDescription.length() > 0) {
                    viaDescription.append(context.getString(R.string.haf_options_divider));
                }
                // The title comes from the smart-location wrapper rather than the location's own
                // name.
                viaDescription.append(context.getString(R.string.haf_via_description, SmartLocationKt.asSmart(via).getTitle()));

                int duration = options.viaDurations[i];
                // Durations appear only when VIA_DURATION_ENABLED is true (default false) and the
                // slot's duration is positive; e.g. 15 adds a space and the formatted 15 minutes,
                // while 0 adds nothing.
                if (MainConfig.instance.getBoolean("VIA_DURATION_ENABLED", false) && duration > 0) {
                    viaDescription.append(" ");
                    viaDescription.append(context.getString(R.string.haf_via_duration_description,
                            StringUtils.formatDurationMinutes(context, duration)));
                }
            }
        }

        return viaDescription.toString();
    }
}

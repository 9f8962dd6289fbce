/*
 * Describes a departure-board profile by naming its first possible destination; any other request
 * type, or an empty destination list, yields an empty string.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.Location;
import talnolor.RequestParams;
import talnolor.StboardProfile;

/**
 * Provides a description for direction options
 */
public class DirectionDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final StboardProfile options;

    /**
     * Non-StboardProfile parameters are stored as null, which getOptionsDescription treats as
     * nothing to describe.
     */
    public DirectionDescriptionProvider(Context context, RequestParams options) {
        this.context = context;
        this.options = options instanceof StboardProfile ? (StboardProfile) options : null;
    }

    @Override
    public String getOptionsDescription() {
        if (options == null) {
            return "";
        }

        Location[] locations = options.possibleDestinations;
        if (locations.length == 0) {
            return "";
        }

        // Later destinations are ignored, so [X, Y] describes only X.
        return context.getString(R.string.haf_direction_description, locations[0].getName());
    }
}

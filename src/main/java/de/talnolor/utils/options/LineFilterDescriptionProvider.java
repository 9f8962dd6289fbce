/*
 * Describes a trip's line filter as one phrase: an inclusive or exclusive word, the filter label,
 * then the filtered lines.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.RequestParams;
import talnolor.TripRequest;

/**
 * Provides a description for line filter options
 */
public class LineFilterDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final TripRequest options;

    /**
     * Parameters other than a TripRequest are kept as null so the description stays empty.
     */
    public LineFilterDescriptionProvider(Context c, RequestParams options) {
        context = c;
        this.options = options instanceof TripRequest ? (TripRequest) options : null;
    }

    @Override
    public String getOptionsDescription() {
        // Null or empty line arrays also give an empty string, so no dangling label is shown.
        if (options == null || options.journeyFilterLines == null || options.journeyFilterLines.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // journeyFilterLinesInclude picks the leading word; parts are space-separated and lines
        // use a comma argument.
        builder.append(options.journeyFilterLinesInclude ? context.getString(R.string.haf_option_line_filter_inclusive)
                : context.getString(R.string.haf_option_line_filter_exclusive)).append(" ")
                .append(context.getString(R.string.haf_option_line_filter_label)).append(" ")
                .append(ByteArrayTools.toString(options.journeyFilterLines, ","));
        return builder.toString();
    }
}

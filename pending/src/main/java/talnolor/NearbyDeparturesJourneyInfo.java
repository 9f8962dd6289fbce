/*
 * Station board row that limits its text to one line, ellipsizes at the end and logs under its own
 * tag. It passes null to its parent constructor.
 */
package talnolor;

import android.text.TextUtils;

public class NearbyDeparturesJourneyInfo extends StationBoardRow {
    @Override
    public final int getMaxLines() {
        return 1;
    }

    @Override
    public final TextUtils.TruncateAt getEllipsize() {
        return TextUtils.TruncateAt.END;
    }

    @Override
    public final String getLogTag() {
        return "HomeNearbyDeparturesJourneyInfo";
    }

    protected NearbyDeparturesJourneyInfo() {
        super(null);
    }
}

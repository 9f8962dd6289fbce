/*
 * Builds, once at class load, a placeholder stop and a sample connection. The connection is made
 * of an individual section and a journey section, each running between two references to that
 * stop. It also carries a rating and price meta data, and a trip factory and settings object are
 * created alongside. All fields are static finals, so every reader shares the same instances.
 */
package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionRating;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.IndividualSection;
import de.talnolor.data.JourneyInfo;
import de.talnolor.data.JourneySection;
import de.talnolor.data.Stop;
import de.talnolor.data.StopSequence;
import de.talnolor.data.StyledLine;

/**
 * Placeholder stop and connection built from fixed sample values.
 */
public final class SampleData {
    public static final Stop location;
    public static final Connection trip;
    public static final SampleTripFactory tripFactory;
    public static final SampleTripSettings tripSettings;

    static {
        // The placeholder stop's name is a dash, and its two stop times differ only in their third
        // argument.
        location = new Stop(
            new ListItem("-", null, null, null, null, null, null, false, null, null, null, null, null, null, null,
                    null, null, false, null, null, null, null, null, null, false, false, null, null, null, null,
                    2147483646),
            new StopTime(0, 0, 0, 0),
            new StopTime(0, 0, 1, 0)
        );

        // Built before the sections array because it is the second element; it starts and ends at
        // the placeholder stop.
        JourneySection hfsSingleCon = new JourneySection(
            JourneyInfo.Companion.create(),
            SectionType.JOURNEY,
            new StopSequence(null, ListsHelper.listOf(new Stop[]{location, location}), null, false, null, 125),
            600, 10, null, 300,
            null,
            null,
            false,
            null,
            null,
            null,
            false,
            65440
        );
        // The individual section comes first, then the journey section. Both use the same stop
        // sequence shape and the same numeric arguments.
        ConnectionSection[] parts = {
            new IndividualSection(
                "-", SectionType.UNKNOWN,
                new Icon("", null, "", "", 1854),
                new StyledLine(null, null, null, 0, null, null, null, false, 255),
                new StyledLine(null, null, null, 0, null, null, null, false, 255),
                new StopSequence(null, ListsHelper.listOf(new Stop[]{location, location}), null, false, null, 125),
                600, 10, null, 300,
                null,
                null,
                null,
                null,
                null,
                false,
                false,
                null,
                523520
            ),
            hfsSingleCon
        };
        // The connection's journey is derived from timestamp zero by converting it to a date.
        Journey journeyFromTimestamp = new Timestamp(0).toDate().toJourney();
        // The connection holds the two sections, a rating of 3 with value 123.45, and a price of
        // 10000 in EUR.
        trip = new Connection(
            journeyFromTimestamp, ListsHelper.listOf(parts), 21300, 0, 67380, 0,
            null,
            new ConnectionRating(3, 123.45),
            null, null, null, 0, null, null, null,
            new LocationMeta(
                new PriceMeta(10_000, "EUR", 26),
                32765
            ),
            false, null, null, false, false, null, null, 268304192);
        // Both objects are created last and take no arguments.
        tripFactory = new SampleTripFactory();
        tripSettings = new SampleTripSettings();
    }
}

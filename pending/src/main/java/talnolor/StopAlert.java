/*
 * Describes one stop alert for a section of a Connection and stores it as a string. The main
 * constructor takes the section at stopIndex and picks the alert time with pickTime. It then
 * builds a short and a long notification text with buildDepartureText or buildArrivalText, both of
 * which use formatTimeLine. serialize and the String constructor write and read the twelve fields
 * joined by "#=#", and both depend on the same field order.
 */
package talnolor;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.JourneySection;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

public final class StopAlert {

    /**
     * Alert time chosen by pickTime; stored through toStorageString(false).
     */
    public Timestamp2 formattedTime;
    public String destination;
    public String shortText;
    public String longText;
    public boolean departure;
    public int delay;
    public boolean firstStop;
    public boolean notifyOnChange;
    public int stopIndex;
    public String journeyName;
    public boolean isAlertEnabled;
    public AlertSettings.AlertType alertType;

    /**
     * If stopIndex is not below the section count nothing is assigned, which leaves shortText null
     * so serialize would throw.
     */
    public StopAlert(Context context, Connection connection, int stopIndex, boolean departure, int delay, boolean notifyOnChange, boolean isAlertEnabled, boolean forceTime, boolean isFirstConnection, boolean isLastConnection, AlertSettings.AlertType alertType) {
        ConnectionSection section;
        if (connection.getSectionCount() > stopIndex) {
            section = connection.getSection(stopIndex);
            this.departure = departure;
            this.delay = delay;
            // firstStop holds whether this section is public transport.
            this.firstStop = section.isPublicTransport();
            this.stopIndex = stopIndex;
            this.notifyOnChange = notifyOnChange;
            // journeyName takes the connection's reconstructionKey and destination its checksum;
            // serialize stores both as they are.
            this.journeyName = connection.reconstructionKey;
            this.destination = connection.getChecksum();
            this.isAlertEnabled = isAlertEnabled;
            this.alertType = alertType;
            // Both branches pick the time the same way; only the text builder and the first/last
            // flag differ.
            if (departure) {
                formattedTime = pickTime(connection, section, departure, forceTime);
                shortText = buildDepartureText(context, false, isFirstConnection, connection, stopIndex, delay);
                longText = buildDepartureText(context, true, isFirstConnection, connection, stopIndex, delay);
            } else {
                formattedTime = pickTime(connection, section, departure, forceTime);
                shortText = buildArrivalText(context, false, isLastConnection, connection, stopIndex, delay);
                longText = buildArrivalText(context, true, isLastConnection, connection, stopIndex, delay);
            }
        }
    }

    public static String buildArrivalText(Context context, boolean longText, boolean showStatusbarLastStopMessage, Connection connection, int stopIndex, int delay) {

        Stop ownStop = connection.getSection(stopIndex).getArrivalStop();
        ServiceDate originJourney = connection.departureDate;
        final Resources res = context.getResources();
        // The day count comes from the connection's departure date, not from the stop.
        final String ownLine = formatTimeLine(context, DateTimeUtils2.toTimestamp(originJourney).getDays(), TimeUtils2.toInt(ownStop.arrivalTimeRt), TimeUtils2.toInt(ownStop.arrivalTime), ownStop.arrivalRealtime, ownStop.arrivalPlatform, longText);

        int sectionOffset = 0;
        String nextConLine = "";
        JourneySection nextJourneySection = null;
        ConnectionSection section;
        // Scans forward from the section after stopIndex for the first JourneySection, e.g.
        // sections journey, walk, journey with stopIndex 0 check index 1 and then stop at index 2.
        // If none is found, all the next-connection strings stay empty.
        while (stopIndex + 1 + sectionOffset < connection.getSectionCount()) {
            section = connection.getSection(stopIndex + 1 + sectionOffset);
            // search the next journey section
            if (section instanceof JourneySection) {
                nextJourneySection = (JourneySection) section;
                break;
            }

            sectionOffset++;
        }
        String toWalkJourneyName = "";
        String nextDepartureTime = "";
        String nextDeparturePlatform = "";
        String toWalkStationName = "";
        Stop stationArrDepTime = null;
        if (nextJourneySection != null) {
            toWalkJourneyName = nextJourneySection.getName();
            stationArrDepTime = ConnectionSection.Companion.departureStopOf(nextJourneySection);
            nextDepartureTime = formatTimeLine(context, DateTimeUtils2.toTimestamp(originJourney).getDays(), TimeUtils2.toInt(stationArrDepTime.departureTimeRt), TimeUtils2.toInt(stationArrDepTime.departureTime), stationArrDepTime.departureRealtime, stationArrDepTime.departurePlatform, longText);
            nextDeparturePlatform = nextJourneySection.departure.platform;
            toWalkStationName = ConnectionSection.Companion.departureStopOf(nextJourneySection).location.name;

            // The different-stop note is added only when the next departure station's name differs
            // from the arrival stop's name.
            if (ownStop.location.name.compareTo(toWalkStationName) != 0) {
                nextConLine = " " + res.getString(R.string.haf_notification_different_stop,
                        toWalkStationName);
            }
        }


        int resource;

        // use the last-arrival text for the last connection
        if (showStatusbarLastStopMessage) {
            if (longText) {
                resource = R.string.haf_notification_last_arrival_long;
            } else {
                resource = R.string.haf_notification_last_arrival;
            }
        } else {
            if (longText) {
                resource = R.string.haf_notification_arrival_long;
            } else {
                resource = R.string.haf_notification_arrival;
            }
        }
        // Format arguments in order: stop name, time line, next journey name, different-stop note,
        // next departure time, next platform, delay.
        return context.getResources().getString(resource, ownStop.location.name,
                ownLine,
                toWalkJourneyName,
                nextConLine,
                nextDepartureTime,
                nextDeparturePlatform,
                delay);


    }

    public static String buildDepartureText(Context context, boolean longText, boolean showStatusbarFirstStopMessage, Connection connection, int stopIndex, int delay) {

        ConnectionSection section = connection.getSection(stopIndex);
        Stop ownStop = section.getDepartureStop();
        final String ownLine = formatTimeLine(context, DateTimeUtils2.toTimestamp(connection.departureDate).getDays(), TimeUtils2.toInt(ownStop.departureTimeRt), TimeUtils2.toInt(ownStop.departureTime), ownStop.departureRealtime, ownStop.departurePlatform, longText);

        // Board name is the section's display name resolved against the context.
        final String boardName = StringUtils.getConSectionName(section).get(context).toString();
        String currentStop = ownStop.location.name;
        String finalStop = connection.getArrivalStop().location.name;

        int resource;
        // A first connection that is not public transport always uses the iv text, whatever
        // longText is; the short first-departure text is the same as the ordinary short one.
        if (showStatusbarFirstStopMessage) {
            if (section.isPublicTransport()) {
                if (longText) {
                    resource = R.string.haf_notification_first_departure_long;
                } else {
                    resource = R.string.haf_notification_departure;
                }
            } else {
                resource = R.string.haf_notification_first_departure_iv;
            }
        } else {
            if (longText) {
                resource = R.string.haf_notification_departure_long;
            } else {
                resource = R.string.haf_notification_departure;
            }
        }

        // Arguments: board name, current stop, time line, delay, then the connection's final
        // arrival stop name.
        return context.getResources().getString(resource, boardName,
                currentStop,
                ownLine,
                delay,
                finalStop);

    }

    /**
     * Both callers pass the realtime time into plannedArrivalTime and the planned time into
     * rtArrivalTime, so the timestamp is built from the planned time while getDelayAsString
     * receives both. A non-empty delay string is added after a space and, for long text only, a
     * non-empty platform after a comma.
     */
    public static String formatTimeLine(Context context, int ownFirstDepartureDays, int plannedArrivalTime, int rtArrivalTime, boolean rtArrival, Platform arrivalPlatform, boolean isLongText) {
        //Makes the following work: 12:33 +3 Gleis 7
        Timestamp2 dateTimeTime = new Timestamp2(ownFirstDepartureDays, rtArrivalTime);

        String timeLine = dateTimeTime.formatTime();
        String delayAsString = new RealtimeFormatter(context).getDelayAsString(plannedArrivalTime, rtArrivalTime, rtArrival);


        if (delayAsString.length() > 0) {
            timeLine = TextJoiner.join(timeLine, " ", delayAsString);
        }

        if (isLongText) {
            String formatedPlatform = StringUtils.formatPlatform(context, arrivalPlatform, de.talnolor.common.R.string.haf_descr_platform);
            if (formatedPlatform.length() > 0) {
                timeLine = TextJoiner.join(timeLine, ", ", formatedPlatform);
            }
        }
        return timeLine;
    }

    /**
     * The realtime time is used only when forceTime is set and a realtime value exists; otherwise
     * the planned time is used. The date always comes from the connection's departure date.
     */
    public static Timestamp2 pickTime(Connection connection, ConnectionSection section, boolean departure, boolean forceTime) {
        ServiceDate departureDate = connection.departureDate;
        if (departure) {
            Stop stop = section.getDepartureStop();
            StopTime timePlannedRt = stop.departureTimeRt;
            if (timePlannedRt != null && forceTime) {
                return DateTimeUtils2.timestampAt(departureDate, timePlannedRt);
            } else {
                return DateTimeUtils2.timestampAt(departureDate, stop.departureTime);
            }
        } else {
            Stop stop = section.getArrivalStop();
            StopTime timeArrivalRt = stop.arrivalTimeRt;
            if (timeArrivalRt != null && forceTime) {
                return DateTimeUtils2.timestampAt(departureDate, timeArrivalRt);
            } else {
                return DateTimeUtils2.timestampAt(departureDate, stop.arrivalTime);
            }
        }

    }

    /**
     * Writes the twelve fields in the order the String constructor reads them, with booleans as
     * "1" or "0" and the alert type by its toString.
     */
    public String serialize() {
        if (this.shortText == null) {
            throw new IllegalArgumentException("name was null! StopNotificationManager cannot store alert without name!");
        }


        String result = "";
        String[] tmp = {shortText, longText, formattedTime.toStorageString(false),
                departure ? "1" : "0", String.valueOf(delay), firstStop ? "1" : "0", String.valueOf(stopIndex), notifyOnChange ? "1" : "0", isAlertEnabled ? "1" : "0", journeyName, alertType.toString(), destination};
        for (int i = 0; i < tmp.length; i++) {
            if (result.length() > 0) result += "#=#";
            result += tmp[i];
        }

        return result;
    }

    /**
     * Reads fields by position: a string with fewer parts leaves the later fields at their
     * defaults, and extra parts are ignored. String.split drops trailing empty parts, so an empty
     * destination comes back as null.
     */
    public StopAlert(String serialized) {
        String[] tmp = serialized.split("#=#");
        for (int i = 0; i < tmp.length; i++) {
            switch (i) {
                case 0:
                    shortText = tmp[0];
                    break;
                case 1:
                    longText = tmp[1];
                    break;
                case 2:
                    Timestamp2 formattedTime = Timestamp2.Companion.fromStorageString(tmp[2]);
                    this.formattedTime = formattedTime;
                    break;
                case 3:
                    departure = "1".equals(tmp[3]);
                    break;
                case 4:
                    // Throws NumberFormatException if the stored delay is not an integer; the same
                    // holds for stopIndex.
                    delay = Integer.parseInt(tmp[4]);
                    break;
                case 5:
                    firstStop = "1".equals(tmp[5]);
                    break;
                case 6:
                    stopIndex = Integer.parseInt(tmp[6]);
                    break;
                case 7:
                    notifyOnChange = "1".equals(tmp[7]);
                    break;
                case 8:
                    isAlertEnabled = "1".equals(tmp[8]);
                    break;
                case 9:
                    journeyName = tmp[9];
                    break;
                case 10:
                    // valueOf throws IllegalArgumentException for a name that isn't an AlertType
                    // constant.
                    alertType = AlertSettings.AlertType.valueOf(tmp[10]);
                    break;
                case 11:
                    destination = tmp[11];
                    break;
            }
        }
    }


}

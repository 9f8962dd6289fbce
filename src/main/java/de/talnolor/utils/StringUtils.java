/*
 * Turns transit data (durations, distances, platforms, connection sections, journey directions,
 * dates, frequencies and request parameters) into localized display text. Most formatters come in
 * two layers. A Context-free method builds a deferred Text from resource ids and arguments, and a
 * Context overload resolves that Text with get(context).toString(). Some choices are read from
 * MainConfig.instance at call time: distance units, the transfer length layout and the
 * subscription message wording. The class holds no mutable state, so the methods can be called in
 * any order.
 */
package de.talnolor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Frequency;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneySection;
import de.talnolor.data.Platform;
import de.talnolor.data.Section;
import de.talnolor.data.Stop;
import de.talnolor.data.StopSequence;
import de.talnolor.utils.extension.DateFormatType;
import de.talnolor.utils.extension.DateTimeExt;

import talnolor.GeoPoint;
import talnolor.RequestParams;
import talnolor.StboardProfile;
import talnolor.StopTime;
import talnolor.StringJoiner;
import talnolor.Timestamp2;
import talnolor.TimeUtils;
import talnolor.TripRequest;

import talnolor.DurationUtils;
import talnolor.ResImageSpan;
import talnolor.ConnectionType;
import talnolor.TextBuilder;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class StringUtils {

    /**
     * Joins the direction arrow to the following word so a line break cannot separate them.
     */
    public static final String NONBREAKING_SPACE = "\u00A0";

    /**
     * Returns null for a null or empty direction, so callers must handle a missing label.
     * Otherwise the arrow string is appended under an image span that draws the direction icon,
     * followed by a non-breaking space and the direction text.
     */
    public static SpannableStringBuilder createDirectionLabel(Context context, String direction, boolean arrowRight) {
        if (TextUtils.isEmpty(direction)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(arrowRight ? R.string.haf_arrow_right : R.string.haf_arrow_left),
                new ResImageSpan(arrowRight ? R.drawable.haf_ic_direction_to : R.drawable.haf_ic_direction_from, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(NONBREAKING_SPACE);

        builder.append(direction);

        return builder;
    }

    /**
     * Uses the sign of each component only to pick the hemisphere suffix and prints the absolute
     * value with at most five fraction digits. Zero counts as north or east. For example, latitude
     * -33.868 becomes "33.868" with the south suffix.
     */
    public static String formatCoordinates(Context context, GeoPoint point) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(5);

        String latSuffix = context.getResources().getString(point.getLatitude() >= 0 ? R.string.haf_geo_degree_north : R.string.haf_geo_degree_south);
        String lngSuffix = context.getResources().getString(point.getLongitude() >= 0 ? R.string.haf_geo_degree_east : R.string.haf_geo_degree_west);

        return nf.format(Math.abs(point.getLatitude())) + latSuffix + " " + nf.format(Math.abs(point.getLongitude())) + lngSuffix;
    }

    /**
     * Context overloads build the deferred Text through the Context-free variant below and resolve
     * it right away; the two-argument forms default to SHORT.
     */
    public static String formatDurationMinutes(Context context, int minutes, DurationFormatType format) {
        return formatDurationMinutes(minutes, format).get(context).toString();
    }

    public static String formatDurationMinutes(Context context, int minutes) {
        return formatDurationMinutes(context, minutes, DurationFormatType.SHORT);
    }

    public static String formatDurationPdb(Context context, int pdb, DurationFormatType format) {
        return formatDurationPdb(pdb, format).get(context).toString();
    }

    public static String formatDurationPdb(Context context, int pdb) {
        return formatDurationPdb(context, pdb, DurationFormatType.SHORT);
    }

    public static String formatDurationSeconds(Context context, Integer duration, DurationFormatType format) {
        return formatDurationSeconds(duration, format).get(context).toString();
    }

    public static String formatDurationSeconds(Context context, Integer duration) {
        return formatDurationSeconds(context, duration, DurationFormatType.SHORT);
    }

    /**
     * Unlike formatPlatformLong, this never returns null, because a missing platform or name
     * resolves to an empty string.
     */
    public static String formatPlatform(Context context, Platform platform, int resId) {
        return formatPlatform(platform, resId).get(context).toString();
    }

    public static String formatPlatformLong(Context context, Platform platform, int resId) {
        Text text = formatPlatformLong(platform, resId);
        if (text == null) {
            return null;
        } else {
            return text.get(context).toString();
        }
    }

    /**
     * Returns null when the section yields neither a change line nor a transfer line, as
     * getConSectionHeaderText(Section) can return null.
     */
    public static String getConSectionHeaderText(Context context, Section section) {
        Text header = getConSectionHeaderText(section);
        return header != null ? header.get(context).toString() : null;
    }

    /**
     * Precedence is an explicit section name, then a resource chosen by connection type, then
     * empty text. A null section yields empty text rather than failing.
     */
    public static Text getConSectionName(Section section) {
        if (section == null) {
            return new Text.FromString("");
        } else if (!TextUtils.isEmpty(section.getName())) {
            return new Text.FromString(section.getName());
        } else {
            int resId = 0;

            switch (section.getType()) {
                case WALK:
                    resId = R.string.haf_walk;
                    break;
                case BIKE:
                    resId = R.string.haf_bike;
                    break;

                case CHECKOUT:
                    resId = R.string.haf_checkout;
                    break;
                case CHECKIN:
                    resId = R.string.haf_checkin;
                    break;

                case TRANSFER:
                    resId = R.string.haf_transfer;
                    break;
                case KISSRIDE:
                    resId = R.string.haf_driving_route;
                    break;

                case TETA:
                    resId = R.string.haf_teletaxi;
                    break;

                // Types not listed above get empty text.
                default:
                    break;
            }

            if (resId != 0) {
                return new Text.FromResource(resId);
            } else {
                return new Text.FromString("");
            }
        }
    }

    /**
     * Only the exact config value "POSITIVE" selects the positive wording. Any other value,
     * including the empty default, selects the negative one. The POI name is passed as the format
     * argument in both cases.
     */
    public static String getConSubscriptionMessage(Context context, String poiName) {
        String pushConSubscriptionInfo = MainConfig.instance.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "");
        int messageId;
        switch (pushConSubscriptionInfo) {
            case "POSITIVE":
                messageId = R.string.haf_connection_subscription_sub;
                break;
            default:
                messageId = R.string.haf_connection_subscription_sub_negative;
                break;
        }

        return context.getResources().getString(messageId, poiName);
    }

    /**
     * Liest anhand eines int-Wertes ein entsprechenden String aus einem String-Array aus.
     *
     * @param actValue Wert, dessen Entsprechung benötigt wird.
     * @param texts    Array mit Texten.
     * @param values   Zugehöriges Array mit Werten.
     * @return Text, der der Wert widerspiegelt.
     */
    public static String getCorrespondingStringForValue(int actValue, String[] texts, int[] values) {
        // The arrays are paired by index, so mismatched lengths are rejected before searching.
        // With duplicate values the first index wins, and no match returns null.
        if (texts.length != values.length) {
            throw new IllegalArgumentException("Texte und Werte müssen gleich lang sein!");
        }

        for (int i = 0; i < values.length; i++) {
            if (values[i] == actValue) {
                return texts[i];
            }
        }

        return null;
    }

    public static String getFormattedAltitude(Context context, int altitude) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        // The value is divided by 100 and printed with no fraction digits using NumberFormat's
        // default rounding. For example, 12345 becomes 123.45 and is shown as "123".
        return context.getResources().getString(R.string.haf_altitude_meter, nf.format(altitude / 100d));
    }

    public static String getFormattedDistance(Context context, int distanceMeters) {
        return getFormattedDistance(distanceMeters).get(context).toString();
    }

    /**
     * The arrow direction also selects the endpoint: right shows the journey destination, left
     * shows its origin.
     */
    public static CharSequence getJourneyDirection(Context context, Journey journey, boolean arrowRight) {
        return createDirectionLabel(context, arrowRight ? journey.getDestination() : journey.getOrigin(), arrowRight);
    }

    /**
     * The platform must not be null, because its type is read without a check. The result is used
     * as the prefix argument of platform format strings, so an empty Text leaves only the name.
     */
    public static Text getLongIdForPlatform(Platform platform) {
        int resId;

        switch (platform.getType()) {
            case PL:
                resId = R.string.haf_platform_pl;
                break;
            case ST:
                resId = R.string.haf_platform_st;
                break;
            case GA:
                resId = R.string.haf_platform_ga;
                break;
            case PI:
                resId = R.string.haf_platform_pi;
                break;
            case SL:
                resId = R.string.haf_platform_sl;
                break;
            case FL:
                resId = R.string.haf_platform_fl;
                break;
            case CI:
                resId = R.string.haf_platform_ci;
                break;
            case CO:
                resId = R.string.haf_platform_co;
                break;
            // X and H map to no prefix. U falls back to the generic prefix.
            case X:
            case H:
                resId = 0;
                break;
            default:
                resId = R.string.haf_platform_u;
                break;
        }

        return resId != 0 ? new Text.FromResource(resId) : new Text.FromString("");
    }

    /**
     * @param resId the resource Id of the image
     * @return a text containing the resource image on position 1
     */
    public static CharSequence getTextFromImage(Context context, int resId) {

        // A plain leading space keeps the image from touching whatever precedes it. The image span
        // covers only the second space, so the image replaces that single character.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(" ");

        builder.append(" ",
                new ResImageSpan(resId, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @SuppressLint("StringFormatMatches")
    public static String getNiceDate(Context context, Timestamp2 time, boolean absolute, boolean absoluteWeekday, DateFormatType format) {
        // Formatting is delegated entirely to DateTimeExt with the raw timestamp. The absolute
        // flags choose between absolute and relative forms.
        return DateTimeExt.getDateString(time.getTimestamp(), context, format, absolute, absoluteWeekday);
    }

    @SuppressLint("StringFormatMatches")
    public static String getNiceDate(Context context, Timestamp2 time, boolean absolute, DateFormatType format) {
        return getNiceDate(context, time, absolute, false, format);
    }

    public static String getNiceDate(Context context, Timestamp2 time) {
        return getNiceDate(context, time, false, DateFormatType.NORMAL);
    }

    public static String getNiceTime(Context context, Timestamp2 date) {
        return DateTimeExt.getTimeString(date.getTimestamp(), context);
    }

    @SuppressLint("StringFormatInvalid")
    public static Spanned getNoteText(Context context) {
        Resources res = context.getResources();
        String noteText = "";
        // Each note part is optional: an empty resource string skips it, and every present part is
        // wrapped by the same content format before being appended.
        if (res.getString(R.string.haf_note_without_liability).length() > 0) {
            noteText += res.getString(R.string.haf_note_content_format, res.getString(R.string.haf_note_without_liability));
        }

        if (res.getString(R.string.haf_note_no_guarantee).length() > 0) {
            noteText = TextBuilder
                    .start(noteText)
                    .append(res.getString(R.string.haf_note_content_format, res.getString(R.string.haf_note_no_guarantee)))
                    .toString();
        }

        if (res.getString(R.string.haf_note_copyright).length() > 0) {
            noteText = TextBuilder
                    .start(noteText)
                    .append(res.getString(R.string.haf_note_content_format, res.getString(R.string.haf_note_copyright, AppUtils.getVersionBuildYear())))
                    .toString();
        }

        // The head is prepended only when at least one part exists, so the result is empty rather
        // than a lone heading when all three resources are blank.
        if (noteText.length() > 0) {
            String noteHead = res.getString(R.string.haf_note_head_format,
                    res.getString(R.string.haf_note_head));

            noteText = noteHead + noteText;
        }

        // The parts are assembled as HTML and parsed once at the end, so the format resources may
        // carry markup.
        return TalnolorTextUtils.fromHtml(noteText);
    }

    public static Spanned getOfflineHintText(Context context, Timestamp2 time) {
        // Without a timestamp the generic hint is shown instead of the variant that includes a
        // time.
        if (time == null) {
            return TalnolorTextUtils.fromHtml(context.getString(R.string.haf_offline_hint));
        }
        String date = getNiceDate(context, time);

        // The clock time is appended only when the timestamp is not on an exact minute, either
        // because it has a sub-millisecond part or because its milliseconds are not a multiple of
        // 60000. A minute-aligned timestamp shows the date alone.
        if (time.getSubMillis() != 0 || time.getMillis() % 60000L != 0) {
            date = TextBuilder.start(date).append(", ").append(getNiceTime(context, time)).toString();
        }

        return TalnolorTextUtils.fromHtml(context.getString(R.string.haf_offline_hint_with_time, date));
    }

    public static String getPlatformDescription(Context context, Stop stop, boolean departurePlatform) {
        // The flag picks both the platform (departure or arrival) and the matching sentence
        // template. A stop without that platform yields an empty string, not null.
        Platform platform = departurePlatform ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        if (platform == null) {
            return "";
        }

        String platformNumber = platform.getName();
        return context.getString(
                departurePlatform ? R.string.haf_descr_stop_departure_platform_block : R.string.haf_descr_stop_arrival_platform_block,
                getLongIdForPlatform(platform).get(context), platformNumber);
    }

    public static CharSequence getProductFrequencyText(Context context, Section section) {
        // Only journey sections carry a frequency. Any other section type, or a journey without
        // frequency data, returns null.
        if (!(section instanceof JourneySection)) {
            return null;
        }

        Frequency frequency = ((JourneySection) section).getJourney().getFrequency();
        if (frequency == null) {
            return null;
        }

        int minimum = frequency.minimum;
        // When concrete alternative journeys are listed, their first-stop departure times are
        // shown instead of the minimum and maximum interval. Journeys with no stops are skipped,
        // and if none remain the method returns null.
        if (frequency.journeys.size() > 0) {
            StringBuilder alternatives = new StringBuilder();
            for (Journey journey: frequency.journeys) {
                StopSequence stopovers = journey.getStops();
                if (stopovers != null && stopovers.size() != 0) {
                    // The divider is inserted before every time except the first, so two
                    // alternatives give "t1<divider>t2".
                    if (alternatives.length() > 0) {
                        alternatives.append(context.getString(R.string.haf_frequency_alternative_divider));
                    }
                    alternatives.append(getStopTime(context, stopovers.get(0).getDepartureTime(), false));
                }
            }

            if (alternatives.length() == 0) {
                return null;
            }
            return context.getString(R.string.haf_frequency_alternatives, alternatives.toString());
        } else {
            int maximum = frequency.maximum;
            // A true range needs minimum below maximum. For example, 10 and 20 give the span text,
            // while 15 and 15, or a reversed pair like 20 and 10, fall back to the exact text with
            // the minimum.
            if (minimum != maximum && minimum <= maximum) {
                return context.getString(R.string.haf_frequency_span, minimum, maximum);
            } else {
                return context.getString(R.string.haf_frequency_exact, minimum);
            }
        }
    }

    public static Spanned getRealTimeNoteText(Context context) {
        // The HTML resource may reference images, which the ResImageGetter resolves into drawables
        // during parsing.
        return Html.fromHtml(context.getString(R.string.haf_has_realtime_html), Html.FROM_HTML_MODE_LEGACY, new ResImageGetter(context), null);
    }

    public static String getRequestParamDescription(Context context, RequestParams requestParams) {

        // The description is built in three appended parts (origin, target, then date and time),
        // each from its own format resource.
        StringBuilder description = new StringBuilder();

        //add connection origin stuff

        if (requestParams instanceof StboardProfile) {

            // For station board requests, departFlag decides whether the origin reads as
            // departures or arrivals. Every other request type reads as a connection search.
            if (requestParams.departFlag) {
                description.append(context.getResources()
                        .getString(R.string.haf_requestparams_departures, requestParams.startLocation.getName()));
            } else {
                description.append(context.getResources()
                        .getString(R.string.haf_requestparams_arrivals, requestParams.startLocation.getName()));
            }
        } else {
            description.append(context.getResources().getString(R.string.haf_requestparams_connections, requestParams.startLocation.getName()));
        }

        // A station board profile names only its first possible destination. One with an empty
        // destination list falls through to the TripRequest check.
        if (requestParams instanceof StboardProfile && ((StboardProfile) requestParams).possibleDestinations.length > 0) {
            description.append(context.getResources()
                    .getString(R.string.haf_requestparams_target, ((StboardProfile) requestParams).possibleDestinations[0]));
        } else if (requestParams instanceof TripRequest) {
            description.append(context.getResources()
                    .getString(R.string.haf_requestparams_target, ((TripRequest) requestParams).targetLocation.getName()));
        }

        // Both the date and the time are omitted when no request time is set.
        if (requestParams.requestTime != null) {
            description.append(context.getResources().getString(R.string.haf_requestparams_datetime,
                    StringUtils.getNiceDate(context, requestParams.requestTime, true /*absolutes Datum*/, DateFormatType.NORMAL),
                    StringUtils.getNiceTime(context, requestParams.requestTime)));
        }
        return description.toString();
    }

    /**
     * Like getLongIdForPlatform, this requires a non-null platform and yields empty text for X and
     * H.
     */
    public static Text getShortIdForPlatform(Platform platform) {
        int resId;

        switch (platform.getType()) {
            case PL:
                resId = R.string.haf_platform_short_pl;
                break;
            case ST:
                resId = R.string.haf_platform_short_st;
                break;
            case GA:
                resId = R.string.haf_platform_short_ga;
                break;
            case PI:
                resId = R.string.haf_platform_short_pi;
                break;
            case SL:
                resId = R.string.haf_platform_short_sl;
                break;
            case FL:
                resId = R.string.haf_platform_short_fl;
                break;
            case CI:
                resId = R.string.haf_platform_short_ci;
                break;
            case CO:
                resId = R.string.haf_platform_short_co;
                break;
            // Same mapping as getLongIdForPlatform. The two switches must be kept in step
            // so the short and long prefixes agree.
            case X:
            case H:
                resId = 0;
                break;
            default:
                resId = R.string.haf_platform_short_u;
                break;
        }

        return resId != 0 ? new Text.FromResource(resId) : new Text.FromString("");
    }

    public static String getStopTime(Context context, int talnolorTime, boolean departure) {
        // talnolorTime is given as DDHHMM; extended by seconds to DDHHMMSS
        int time = talnolorTime * 100;
        // A negative input is taken as a missing time and becomes null. Otherwise the digits are
        // split from the scaled value: 10830 becomes 1083000, giving day 1, hour 8, minute 30 and
        // second 0.
        return getStopTime(context,
                time < 0 ? null : new StopTime(time / 1000000, time / 10000 % 100, time / 100 % 100, time % 100),
                departure);
    }

    public static String getStopTime(Context context, StopTime time, boolean departure) {
        if (time == null) {
            // A missing departure time shows a placeholder, while a missing arrival time shows
            // nothing.
            return departure ? context.getString(R.string.haf_stop_time_placeholder) : "";
        }
        // The fixed base date only gives TimeUtils a full date to attach the stop time to before
        // it is formatted as a time.
        return getNiceTime(context, TimeUtils.toDateTime(new talnolor.Date(1970, 1, 1), time));
    }

    public static CharSequence getJourneyDirection(Context context, JourneySection section, boolean arrowRight) {
        return createDirectionLabel(context, getJourneyDirection(section), arrowRight);
    }

    /**
     * Never returns null. A missing direction becomes "", and a present one is prefixed with the
     * right arrow and a space.
     */
    public static String getJourneyDirection(Context context, JourneySection section) {
        String direction = getJourneyDirection(section);

        if (direction == null) {
            direction = "";
        } else {
            direction = context.getResources().getString(R.string.haf_arrow_right) + " " + direction;
        }
        return direction.trim();
    }

    /**
     * Both a blank destination and the "---" marker, even with surrounding whitespace, count as no
     * direction.
     */
    public static String getJourneyDirection(JourneySection section) {
        String direction = section.getJourney().getDestination();
        if (TextUtils.isEmpty(direction)) {
            return null;
        }

        if (direction.trim().equals("---")) {
            return null;
        }
        return direction;
    }

    public static String getTravelInfos(Context context, Section section, boolean departure, boolean showStopovers, boolean showPlatform,
                                        boolean isLongSpelledInDuration) {
        String infos;

        // A null duration formats as empty text, so infos may start empty before stop count or
        // platform are appended.
        Integer sectionDuration = section.getDuration();
        infos = formatDurationSeconds(context, sectionDuration, isLongSpelledInDuration ? DurationFormatType.NORMAL : DurationFormatType.LONG);

        // The first and last entries are the section's endpoints. Only intermediate stops are
        // counted, so five stops report three, and two or fewer add nothing.
        if (showStopovers && section.getStops().size() > 2) {
            int stopCount = section.getStops().size() - 2;
            infos = TextBuilder.start(infos).append(", ").append(context.getResources().getQuantityString(R.plurals.haf_stopcount_total_format, stopCount, stopCount)).toString();
        }

        if (showPlatform) {
            // The platform is shown only when formatPlatformLong returns non-null, which requires
            // a platform with a name other than "---".
            String platformText = formatPlatformLong(context, departure ? section.getDeparture().getDeparturePlatform() : section.getArrival().getArrivalPlatform(), R.string.haf_platform_format);
            if (platformText != null) {
                infos = StringJoiner.join(infos, ", ", platformText);
            }
        }

        return infos;
    }

    public static Text formatDurationMinutes(int minutes, DurationFormatType format) {
        // Minutes are split into whole hours and the remainder. For example, 135 gives hours 2 and
        // minutes 15.
        int hours = minutes / 60;
        minutes %= 60;

        // The overview format drops the hours part when it is zero. SHORT always passes both
        // values, even when hours is 0, to a nested short format.
        if (format == DurationFormatType.CON_OVERVIEW) {
            if (hours == 0) {
                return new Text.FromResource(R.string.haf_duration_overview_minutes, minutes);
            } else {
                return new Text.FromResource(R.string.haf_duration_overview, hours, minutes);
            }
        } else if (format == DurationFormatType.SHORT) {
            return new Text.FromResource(R.string.haf_duration_short, new Text.FromResource(R.string.haf_duration_short_format, hours, minutes));
        }

        Text duration = new Text.FromString("");

        // NORMAL and LONG differ only in using fixed resources versus plurals. Zero hours are left
        // out, so 45 minutes prints as minutes alone.
        if (hours > 0) {
            if (format != DurationFormatType.LONG) {
                duration = TextKt.plus(duration, new Text.FromResource(R.string.haf_duration_hours, hours));
            } else {
                duration = TextKt.plus(duration, new Text.FromPlurals(R.plurals.haf_plural_hours, hours, hours));
            }
        }

        // Minutes are printed when non-zero, or when there are no hours, so 0 still yields "0
        // minutes" rather than empty text. For example, 120 prints only the hours, and 135 prints
        // hours, a space, then minutes.
        if (minutes > 0 || hours == 0) {
            if (hours > 0) {
                duration = TextKt.plus(duration, " ");
            }
            if (format != DurationFormatType.LONG) {
                duration = TextKt.plus(duration, new Text.FromResource(R.string.haf_duration_minutes, minutes));
            } else {
                duration = TextKt.plus(duration, new Text.FromPlurals(R.plurals.haf_plural_minutes, minutes, minutes));
            }
        }

        return duration;
    }

    public static Text formatDurationPdb(int pdbDuration, DurationFormatType format) {
        // The raw value is converted to minutes by DurationUtils and then handled exactly as in
        // formatDurationMinutes.
        return formatDurationMinutes(DurationUtils.toMinutes(pdbDuration), format);
    }

    public static Text formatDurationSeconds(Integer durationSeconds, DurationFormatType format) {
        if (durationSeconds == null) {
            return new Text.FromString("");
        } else {
            // Integer division drops leftover seconds. For example, 3725 seconds becomes 62
            // minutes, which is 1 hour and 2 minutes.
            return formatDurationMinutes(durationSeconds / 60, format);
        }
    }

    /**
     * The resource id is a format taking the short prefix and the platform name. A missing
     * platform, a missing name, or the "---" marker gives empty text.
     */
    public static Text formatPlatform(Platform platform, int format) {
        if (platform == null) {
            return new Text.FromString("");
        } else {
            String name = platform.getName();
            if (TextUtils.isEmpty(name) || "---".equals(name)) {
                return new Text.FromString("");
            } else {
                return new Text.FromResource(format, getShortIdForPlatform(platform), name);
            }
        }
    }

    /**
     * Same rules as formatPlatform, but with the long prefix, and the missing cases return null so
     * callers can skip the platform entirely.
     */
    public static Text formatPlatformLong(Platform platform, int format) {
        if (platform == null) {
            return null;
        } else {
            String name = platform.getName();
            if (TextUtils.isEmpty(name) || "---".equals(name)) {
                return null;
            } else {
                return new Text.FromResource(format, getLongIdForPlatform(platform), name);
            }
        }
    }

    /**
     * Journey sections show the journey name. Other sections combine an optional change line and
     * an optional transfer line, joined by a newline when both exist. When neither exists the
     * result is null, not empty text.
     */
    public static Text getConSectionHeaderText(Section section) {
        if (section == null) {
            return new Text.FromString("");
        } else if (section instanceof JourneySection) {
            return new Text.FromString(((JourneySection) section).getJourney().getName());
        } else {
            Text transferStr = null;
            Text changeStr = null;

            Integer changeDuration = section.getChangeDuration();
            // A change duration of zero or null counts as absent, which selects the variant of the
            // change format without a duration.
            Text changeDurationStr = changeDuration != null && changeDuration > 0 ? formatDurationSeconds(changeDuration, DurationFormatType.LONG) : null;

            String changeTime = section.getNote();
            // The note is the change line's main argument and is always passed first, with an
            // empty second argument, whichever format is chosen.
            if (changeTime != null) {
                changeStr = new Text.FromResource(changeDurationStr == null ? R.string.haf_change_format_none : R.string.haf_change_format_duration,
                        changeTime, "", changeDurationStr);
            }

            Integer duration = section.getDuration();
            int distance = section.getDistance();

            // A transfer line is built when a duration exists or the distance is positive.
            // Distance text is skipped for check-in and check-out sections.
            if (duration != null || distance > 0) {
                Text durationStr = duration != null ? formatDurationSeconds(duration, DurationFormatType.LONG) : null;
                Text distanceStr = distance >= 0 && section.getType() != ConnectionType.CHECKIN && section.getType() != ConnectionType.CHECKOUT ? getFormattedDistance(distance) : null;

                String transferLengthFormat = MainConfig.instance.getString("DETAILS_TRANSFER_LENGTH_FORMAT",
                        "DURATION_DISTANCE");

                int resId;
                // "DURATION" ignores distance. "DISTANCE" prefers distance and falls back to
                // duration. Any other value, including the default, uses both when both exist. For
                // example, 300 s and 400 m on a walk section select the duration-and-distance
                // format.
                switch (transferLengthFormat) {
                    case "DURATION":
                        resId = durationStr == null ? R.string.haf_change_format_none : R.string.haf_change_format_duration;
                        break;

                    case "DISTANCE":
                        resId = distanceStr == null ? (durationStr == null ? R.string.haf_change_format_none : R.string.haf_change_format_duration) :
                                R.string.haf_change_format_distance;
                        break;

                    default:
                        resId = distanceStr == null ? (durationStr == null ? R.string.haf_change_format_none : R.string.haf_change_format_duration) :
                                (durationStr == null ? R.string.haf_change_format_distance : R.string.haf_change_format_duration_distance);
                        break;
                }
                // The name, distance and duration are always passed in this order. The chosen
                // format decides which of them it shows, so null arguments are never referenced.
                transferStr = new Text.FromResource(resId, getConSectionName(section), distanceStr, durationStr);
            }

            if (changeStr != null && transferStr != null) {
                return TextKt.plus(TextKt.plus(changeStr, "\n"), transferStr);
            } else {
                return changeStr == null ? transferStr : changeStr;
            }
        }
    }

    public static Text getFormattedDistance(int distanceMeters) {
        Text distance = new Text.FromString("");

        // A negative distance gives empty text.
        if (distanceMeters < 0) {
            return distance;
        }

        // Imperial units are the default when the config key is missing. Meters are converted to
        // feet and truncated, so 100 m gives 328 ft, which is below the 500 ft threshold and shown
        // as feet.
        if (MainConfig.instance.getBoolean("USE_MILE_DISTANCE", true)) {
            int feet = (int) (distanceMeters * 3.281);

            if (feet < 500) {
                distance = TextKt.plus(distance, new Text.FromResource(R.string.haf_distance_feet, feet));
            } else {
                // Feet are scaled to miles, and the fraction digits shrink as the value grows. For
                // example, 200 m gives 656 ft, about 0.124 mi, which prints as "0.12" with HALF_UP
                // rounding.
                double mile = feet * 0.000189393;

                NumberFormat nf = NumberFormat.getInstance();
                int digits = mile < 10 ? 2 : (mile < 100 ? 1 : 0);
                nf.setMinimumFractionDigits(digits);
                nf.setMaximumFractionDigits(digits);
                nf.setRoundingMode(RoundingMode.HALF_UP);

                distance = TextKt.plus(distance, new Text.FromResource(R.string.haf_distance_mile, nf.format(mile)));
            }
        } else {
            if (distanceMeters < 1000) {
                distance = TextKt.plus(distance, new Text.FromResource(R.string.haf_distance_meter, distanceMeters));
            } else {
                // Below 10 km one decimal is shown and above it none. For example, 2500 m prints
                // "2.5", and 12345 m prints "12" with the formatter's default rounding.
                double kilometer = distanceMeters / 1000d;
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(distanceMeters < 10000 ? 1 : 0);
                nf.setMaximumFractionDigits(distanceMeters < 10000 ? 1 : 0);

                distance = TextKt.plus(distance, new Text.FromResource(R.string.haf_distance_kilometer, nf.format(kilometer)));
            }
        }

        return distance;
    }

    /**
     * SHORT and CON_OVERVIEW use their own compact resources, while NORMAL and LONG share the
     * hours-and-minutes assembly, with LONG using plural forms.
     */
    public enum DurationFormatType {SHORT, NORMAL, LONG, CON_OVERVIEW}

}

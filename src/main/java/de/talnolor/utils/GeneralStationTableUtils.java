package de.talnolor.utils;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.ProblemState;
import de.talnolor.data.Stop;

import talnolor.Signets;
import talnolor.StationBoardItem;
import talnolor.StationTableGrouper;
import talnolor.StopTime;
import talnolor.TimeUtils;
import talnolor.TimeValues;
import talnolor.Timestamp2;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class GeneralStationTableUtils {


    /**
     * @return the time in milliseconds of the given entry.
     * The time depends on if the given entry is an departure or arrival entry and if the entry
     * should be the realtime entry, falling back to the scheduled entry.
     */
    public static long getEntryTimeMillis(StationBoardItem entry, boolean isDeparture, boolean useRealtime) {
        StopTime time;

        // Realtime is used only when requested and present; otherwise the planned time of the
        // chosen direction is used.
        if (isDeparture) {
            time = entry.getStatus().getDepartureTime();
            if (useRealtime && entry.getStatus().getDepartureTimeRt() != null) {
                time = entry.getStatus().getDepartureTimeRt();
            }
        } else {
            time = entry.getStatus().getArrivalTime();
            if (useRealtime && entry.getStatus().getArrivalTimeRt() != null) {
                time = entry.getStatus().getArrivalTimeRt();
            }
        }

        return TimeUtils.toDateTime(entry.getStationInfo(), time).toMillis();
    }

    /**
     * @return the time to display for the given entry.
     */
    public static int getActualTime(StationBoardItem entry, boolean isDeparture) {
        Stop stop = entry.getStatus();
        StopTime time = isDeparture ? stop.getActualDeparture() : stop.getActualArrival();
        return TimeValues.toInt(time);
    }

    /**
     * @return the index of the first entry from the given list that departs/arrives
     * not earlier than the current minute and is not canceled, or -1 if there is none.
     */
    public static int getNextBestTimeEntry(List<StationBoardItem> entries, boolean isDeparture) {
        Timestamp2 currentTime = new Timestamp2();
        // Seconds and milliseconds are cleared so an entry in the current minute still counts as
        // upcoming.
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        long nextTime = currentTime.toMillis();

        // Returns the first match in list order, so the result is the next entry only if the list
        // is sorted by time. An empty list gives -1.
        for (int i = 0; i < entries.size(); i++) {
            StationBoardItem item = entries.get(i);
            Timestamp2 itemDate = TimeUtils.fromDate(item.getStationInfo());
            int actualTime = getActualTime(item, isDeparture);
            Timestamp2 entryTimestamp = new Timestamp2(itemDate.getDay(), actualTime);
            if (entryTimestamp.toMillis() >= nextTime && !isCanceled(item, isDeparture)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return whether the given entry is canceled.
     */
    public static boolean isCanceled(StationBoardItem entry, boolean isDeparture) {
        boolean isCancelled = isDeparture ? entry.getStatus().getDepartureCanceled() : entry.getStatus().getArrivalCanceled();
        // Either the direction-specific stop flag or a CANCEL status marks the entry as canceled.
        return isCancelled || entry.getJourney().getProblemState() == ProblemState.CANCEL;
    }

    /**
     * @return true if the given entry is on day of the given timestamp. If the reference
     * timestamp is null, a new instance of timestamp will be used for comparison.
     */
    public static boolean isOnDay(StationBoardItem entry, Timestamp2 referenceDay, boolean isDeparture) {
        Timestamp2 date = TimeUtils.fromDate(entry.getStationInfo());
        int day = date.getDay();

        // Whole days beyond the entry date, taken from the planned hhmm value rather than
        // realtime, e.g. a planned time of 2530 gives 2530 / 2400 = 1.
        int dayOffset = isDeparture ? TimeValues.toInt(entry.getStatus().getDepartureTime()) / 2400 : TimeValues.toInt(entry.getStatus().getArrivalTime()) / 2400;
        if (day + dayOffset == (referenceDay != null ? referenceDay : new Timestamp2()).getDay())
            return true;
        return false;
    }

    public static String getIsNotOnDaySymbol(Context context) {
        return context.getString(R.string.haf_note_symbol_day_of_search);
    }

    /**
     * @return the height in pixel of the rt attribute.
     */
    public static int getAttributIconHeight(Context context) {
        return Signets.Drawables.getDrawable(context, R.drawable.haf_rt_stboard).getIntrinsicHeight();
    }


    /**
     * Orders by the time from getEntryTimeMillis. Set both flags before sorting, since they
     * default to false.
     */
    public static class TimeComparator implements Comparator<StationBoardItem> {
        public boolean useRealtime;
        public boolean departure;

        public void setDeparture(boolean departure) {
            this.departure = departure;
        }

        public void setUseRealtime(boolean useRealtime) {
            this.useRealtime = useRealtime;
        }

        @Override
        public int compare(StationBoardItem o1, StationBoardItem o2) {
            // Uses a long comparison instead of subtraction, since millisecond differences can
            // overflow an int.
            return Long.valueOf(getEntryTimeMillis(o1, departure, useRealtime)).compareTo(getEntryTimeMillis(o2, departure, useRealtime));
        }
    }


    /**
     * Groups without an item sort before others. These checks come before the time lookup, which
     * needs a non-null item.
     */
    public static class EntryAggregationTimeComparator implements Comparator<StationTableGrouper.GroupedStationEntry> {
        public boolean useRealtime;
        public boolean departure;

        public void setDeparture(boolean departure) {
            this.departure = departure;
        }

        public void setUseRealtime(boolean useRealtime) {
            this.useRealtime = useRealtime;
        }

        @Override
        public int compare(StationTableGrouper.GroupedStationEntry o1, StationTableGrouper.GroupedStationEntry o2) {
            if (o1 == null || o1.getItem() == null) {
                return (o2 == null || o2.getItem() == null) ? 0 : -1;
            } else if (o2 == null || o2.getItem() == null) {
                return 1;
            }

            return Long.valueOf(getEntryTimeMillis(o1.getItem(), departure, useRealtime)).compareTo(getEntryTimeMillis(o2.getItem(), departure, useRealtime));
        }
    }


}

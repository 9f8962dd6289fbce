/*
 * Works out the range of times a ticket's validity may start at, and shows a dialog for picking
 * one. A private constructor registers four date filters. parseValidationData then copies the
 * layout data into fields and picks an Interval strategy, which receives this object and calls
 * back into it. init fixes the initial time and the limits. Lower and upper limits are worked out
 * lazily from the fixed mNow, the day counts, the min and max dates and the weekday blacklist. For
 * semester tickets, init also fills a period blacklist that trims those limits, and it reads the
 * semester list, so setSemesterList changes that blacklist only if it is called before init.
 */
package de.rendavia.mticket.view.dateslider;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.CalendarPeriod;
import de.rendavia.mticket.model.datefilter.CalendarPeriodDatefilter;
import de.rendavia.mticket.model.datefilter.DatefilterList;
import de.rendavia.mticket.model.datefilter.OuterRangeDatefilter;
import de.rendavia.mticket.model.datefilter.TickeosRelativeRangeDatefilter;
import de.rendavia.mticket.model.datefilter.WeekdayDatefilter;
import de.rendavia.mticket.model.manifest.CalendarPeriodBeginComparator;
import de.rendavia.mticket.model.manifest.CalendarPeriodReverseEndComparator;
import de.rendavia.mticket.model.manifest.Semester;
import de.rendavia.mticket.model.manifest.SemesterBeginComparator;
import de.rendavia.mticket.view.dateslider.interval.Interval;
import de.rendavia.mticket.view.dateslider.interval.IntervalDay;
import de.rendavia.mticket.view.dateslider.interval.IntervalMonth;
import de.rendavia.mticket.view.dateslider.interval.IntervalNow;
import de.rendavia.mticket.view.dateslider.interval.IntervalPayment;
import de.rendavia.mticket.view.dateslider.interval.IntervalSemester;
import de.rendavia.mticket.view.dateslider.interval.IntervalTime;
import de.rendavia.mticket.view.dateslider.interval.IntervalTimeQuarter;
import de.rendavia.mticket.view.dateslider.interval.IntervalWeek;

import haf.LayoutContent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValidationDateSlider {
    public static final String CALENDRICAL_PERIOD_DUE_DATE = "calendricalPeriodDueDate";
    /**
     * Return values of getChoices: 0 when the interval cannot select a time, 1 when a time exists
     * but is fixed, 2 when the user may change it.
     */
    public static final int CHOICES_INVALID = 0;
    public static final int CHOICES_MANY = 2;
    public static final int CHOICES_ONE = 1;
    public static final String DATE_MAX = "dateMax";
    public static final String DATE_MIN = "dateMin";
    public static final String DAYS_IN_FUTURE = "daysInFuture";
    public static final String DAYS_IN_PAST = "daysInPast";
    public static final String DEFAULT_TIME = "defaultTime";
    public static final String INTERVAL = "interval";
    /**
     * These interval names are matched case-sensitively in createIntervalImpl; any other value
     * falls back to a day interval.
     */
    public static final String INTERVAL_MONAT = "Monat";
    public static final String INTERVAL_SEMESTER = "semester";
    public static final String INTERVAL_SOFORT = "Sofort";
    public static final String INTERVAL_TAG = "Tag";
    public static final String INTERVAL_WOCHE = "Woche";
    public static final String INTERVAL_ZEITPUNKT = "Zeitpunkt";
    public static final String INTERVAL_ZEITPUNKT_VIERTEL = "Zeitpunkt Viertel";
    public static final String MAXIMUM_DATE = "maximumDate";
    public static final String MINIMUM_DATE = "minimumDate";
    public static final String SEMESTERTICKET = "semesterticket";
    public static final String SEMESTERTICKET_IN_BREAK = "semesterticketInBreak";
    public static final String SEMESTERTICKET_IN_SEMESTER = "semesterticketInSemester";
    public static final String SEMESTER_TYPE = "semesterType";
    public static final String WEEKDAY_BLACKLIST = "weekdayBlacklist";
    private static final String TAG = "ValidationDateSlider";
    /**
     * Used only by calendarToString, which gives millisecond detail for log output.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.ENGLISH);
    private boolean mChangeable;
    private OnDateSetListener mOnDateSetListener = null;
    /**
     * Cached limits: null means stale, and the getters rebuild them on next access, while init and
     * adjustUpperAndLowerByBlacklist overwrite the fields directly.
     */
    private Calendar mLowerValidityLimit = null;
    private Calendar mUpperValidityLimit = null;
    /**
     * Holds Calendar day-of-week values minus one; parseValidationData may replace it with the
     * list from the layout data.
     */
    private List<Integer> mWeekdayBlackList = new ArrayList(7);
    /**
     * Periods in which no validity may start; in this class it is filled only by
     * fillBlackListWithSemesters during init.
     */
    private List<CalendarPeriod> mBlackList = new ArrayList<>();
    private int mDaysInPast = 0;
    private int mDaysInFuture = 0;
    private Date mDateMin = null;
    private Date mDateMax = null;
    private String mInterval;
    private Interval mIntervalImpl = null;
    /**
     * The constructors add the four filters below to this list; parseValidationData sets the
     * bounds of the min/max and relative-range filters.
     */
    private DatefilterList mDatefilters = new DatefilterList();
    private OuterRangeDatefilter mMinMaxFilter = new OuterRangeDatefilter();
    private TickeosRelativeRangeDatefilter mRelativeRangeFilter = new TickeosRelativeRangeDatefilter();
    private CalendarPeriodDatefilter mPeriodFilter = new CalendarPeriodDatefilter();
    private WeekdayDatefilter mWeekdayFilter = new WeekdayDatefilter();
    /**
     * Snapshot of the selected time taken when the dialog starts; resetToChosenTime restores it
     * and it stays null until then.
     */
    private Calendar mChosenTime = null;
    private TitleProvider mTitleProvider = null;
    /**
     * Reference instant fixed at construction; every limit and the initial time derive from it,
     * not from the clock at call time.
     */
    private long mNow = 0;
    private boolean mSemesterTicket = false;
    private int mSemesterType;
    /**
     * Kept sorted by semester begin by setSemesterList, which clears and refills it in place.
     */
    private List<Semester> mSemesterList = new CopyOnWriteArrayList();
    private boolean mSemesterTicketInSemester = false;
    private boolean mSemesterTicketInBreak = false;

    public interface OnDateSetListener {
        void onDateSet(ValidationDateSlider validationDateSlider, Calendar calendar);
    }

    public interface TitleProvider {
        String getTitle();
    }

    /**
     * Leaves mChangeable false and mIntervalImpl null; parseValidationData or a factory must set
     * the interval before any method that uses it.
     */
    private ValidationDateSlider(long now) {
        this.mDatefilters.add(this.mMinMaxFilter);
        this.mDatefilters.add(this.mRelativeRangeFilter);
        this.mDatefilters.add(this.mPeriodFilter);
        this.mDatefilters.add(this.mWeekdayFilter);
        this.mNow = now;
    }

    /**
     * Needs mIntervalImpl to be set, since it calls it without a null check.
     */
    private Calendar getSelectedTime() {
        return this.mIntervalImpl.getSelectedTime();
    }

    /**
     * Uses the device clock as now; because this path goes through the private constructor without
     * the flag, isChangeable always returns false here.
     */
    public ValidationDateSlider(LayoutContent validationData) {
        this(System.currentTimeMillis(), validationData);
    }

    /**
     * parseValidationData has to run before init, because init uses the interval and the limits
     * that parsing configures.
     */
    public ValidationDateSlider(long now, LayoutContent validationData) {
        this(now);
        parseValidationData(validationData);
        init();
    }

    /**
     * Payment sliders skip parsing and init, so limits come from zero day counts with no date
     * bounds, aligned by IntervalPayment.
     */
    public static ValidationDateSlider newPaymentValiditySlider(long now) {
        ValidationDateSlider validationDateSlider = new ValidationDateSlider(now);
        validationDateSlider.mIntervalImpl = new IntervalPayment(validationDateSlider);
        return validationDateSlider;
    }

    public static ValidationDateSlider newPaymentValiditySlider() {
        return newPaymentValiditySlider(System.currentTimeMillis());
    }

    /**
     * Skips init so the caller can add semesters or other settings first and then call init
     * itself.
     */
    public static ValidationDateSlider newUninitedSlider(long now, LayoutContent validationData) {
        ValidationDateSlider validationDateSlider = new ValidationDateSlider(now);
        validationDateSlider.parseValidationData(validationData);
        return validationDateSlider;
    }

    /**
     * Takes now from the network time source obtained through the app's component locator, not
     * from the device clock.
     */
    public static ValidationDateSlider newUninitedSlider(Context context, LayoutContent validationData, boolean changable) {
        return newUninitedSlider(MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime(), validationData, changable);
    }

    public static ValidationDateSlider newUninitedSlider(long now, LayoutContent validationData, boolean changable) {
        ValidationDateSlider validationDateSlider = new ValidationDateSlider(now, changable);
        validationDateSlider.parseValidationData(validationData);
        return validationDateSlider;
    }

    /**
     * Same as the two-argument public constructor, but the changeable flag is stored, so
     * isChangeable can return true.
     */
    public ValidationDateSlider(long now, LayoutContent validationData, boolean changable) {
        this(now, changable);
        parseValidationData(validationData);
        init();
    }

    private ValidationDateSlider(long now, boolean changeable) {
        this.mDatefilters.add(this.mMinMaxFilter);
        this.mDatefilters.add(this.mRelativeRangeFilter);
        this.mDatefilters.add(this.mPeriodFilter);
        this.mDatefilters.add(this.mWeekdayFilter);
        this.mNow = now;
        this.mChangeable = changeable;
    }

    /**
     * A null or unknown interval name logs a warning and yields a day interval, so mIntervalImpl
     * is never left null once parsing ran.
     */
    private Interval createIntervalImpl(String interval) {
        if (INTERVAL_SOFORT.equals(interval)) {
            return new IntervalNow(this);
        }
        if (INTERVAL_ZEITPUNKT.equals(interval)) {
            return new IntervalTime(this);
        }
        if (INTERVAL_ZEITPUNKT_VIERTEL.equals(interval)) {
            return new IntervalTimeQuarter(this);
        }
        if (INTERVAL_TAG.equals(interval)) {
            return new IntervalDay(this);
        }
        if (INTERVAL_WOCHE.equals(interval)) {
            return new IntervalWeek(this);
        }
        if (INTERVAL_MONAT.equals(interval)) {
            return new IntervalMonth(this);
        }
        if ("semester".equals(interval)) {
            return new IntervalSemester(this);
        }
        LogCat.w(TAG, "createIntervalImpl unknown interval=" + interval + ". Using fallback day");
        return new IntervalDay(this);
    }

    // Moves the limit by offset days until it no longer falls on a blacklisted weekday (at most 8 steps).
    private void checkValidityLimitAgainstWeekdayBlackList(Calendar validityLimit, int offset) {
        if (this.mWeekdayBlackList != null) {
            for (int i = 0; i <= 7; i++) {
                // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday. The list holds
                // these values minus one, so 0 to 6. If all seven days are listed, the limit ends
                // 8 days shifted, still on a listed day.
                if (!this.mWeekdayBlackList.contains(Integer.valueOf(validityLimit.get(Calendar.DAY_OF_WEEK) - 1))) {
                    return;
                } else {
                    // Adding to DAY_OF_MONTH rolls over months and years.
                    validityLimit.add(Calendar.DAY_OF_MONTH, offset);
                }
            }
        }
    }

    public String getInterval() {
        return this.mInterval;
    }

    /**
     * Returns null when parsing fails, and callers then leave that bound unset; a fresh parser is
     * built per call.
     */
    private static Date convertStringToDate(String format, String dateString) {
        try {
            SimpleDateFormat dateParser = new SimpleDateFormat(format, Locale.ENGLISH);
            return dateParser.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With null data every field keeps its default and no interval is created, so a later init
     * would fail on mIntervalImpl.
     */
    private void parseValidationData(LayoutContent validationData) {
        if (validationData == null) {
            return;
        }
        this.mInterval = validationData.getInterval();
        this.mIntervalImpl = createIntervalImpl(this.mInterval);
        // Applied after createIntervalImpl because the default time belongs to the chosen interval
        // object.
        if (validationData.getDefaultTime() != null) {
            this.mIntervalImpl.setDefaultTime(validationData.getDefaultTime());
        }
        if (validationData.getWeekdayBlacklist() != null) {
            this.mWeekdayBlackList = validationData.getWeekdayBlacklist();
        }
        // A date string that fails to parse leaves mDateMin null and the min/max filter without a
        // start.
        if (validationData.getDateMin() != null) {
            this.mDateMin = convertStringToDate("yyyy-MM-dd HH:mm:ss", validationData.getDateMin());
            if (this.mDateMin != null) {
                this.mMinMaxFilter.setStart(this.mDateMin.getTime());
            }
        }
        if (validationData.getDateMax() != null) {
            this.mDateMax = convertStringToDate("yyyy-MM-dd HH:mm:ss", validationData.getDateMax());
            if (this.mDateMax != null) {
                this.mMinMaxFilter.setEnd(this.mDateMax.getTime());
            }
        }
        if (validationData.getDaysInPast() != null) {
            this.mDaysInPast = validationData.getDaysInPast().intValue();
            this.mRelativeRangeFilter.setDaysInPast(this.mDaysInPast);
            // Setting the day count drops any cached lower limit so the getter rebuilds it with
            // the new value.
            invalidateLowerValidityLimit();
        }
        if (validationData.getDaysInFuture() != null) {
            this.mDaysInFuture = validationData.getDaysInFuture().intValue();
            this.mRelativeRangeFilter.setDaysInFuture(this.mDaysInFuture);
            invalidateUpperValidityLimit();
        }
        if (validationData.getSemesterticket() != null) {
            this.mSemesterTicket = validationData.getSemesterticket().booleanValue();
        }
        // For semester tickets, the in-semester, in-break and type values are unboxed, so the data must carry all three.
        if (this.mSemesterTicket) {
            this.mSemesterTicketInSemester = validationData.getSemesterticketInSemester().booleanValue();
            this.mSemesterTicketInBreak = validationData.getSemesterticketInBreak().booleanValue();
            this.mSemesterType = validationData.getSemesterType().intValue();
        }
    }

    /**
     * Steps back whole 31-day blocks as calendar months, then the rest as days: daysInPast 40
     * gives one month and 9 days, so 37 days when the month before has 28 days.
     */
    private void updateLowerValidityLimit(int daysInPast, Date minDate) {
        Calendar lowerValidityLimit = Calendar.getInstance();
        lowerValidityLimit.setTimeInMillis(this.mNow);
        int monthsInPast = daysInPast / 31;
        int restInPast = daysInPast % 31;
        lowerValidityLimit.add(Calendar.MONTH, -monthsInPast);
        lowerValidityLimit.add(Calendar.DAY_OF_MONTH, -restInPast);
        // With no days in the past the limit stays near now, aligned by the interval's own time
        // grid; otherwise it starts at the start of that day.
        if (daysInPast == 0) {
            this.mIntervalImpl.alignTime(lowerValidityLimit);
        } else {
            this.mIntervalImpl.alignDayStartTime(lowerValidityLimit);
        }
        // The min date can only raise the limit, and the weekday check that follows moves it
        // forward, so the result is never before minDate.
        if (minDate != null) {
            lowerValidityLimit.setTimeInMillis(Math.max(lowerValidityLimit.getTimeInMillis(), minDate.getTime()));
        }
        checkValidityLimitAgainstWeekdayBlackList(lowerValidityLimit, 1);
        this.mLowerValidityLimit = lowerValidityLimit;
    }

    /**
     * Mirrors the lower limit: months of 31 days plus the rest are added, the end of that day is
     * taken, maxDate can only lower it, and blacklisted weekdays move it backward.
     */
    private void updateUpperValidityLimit(int daysInFuture, Date maxDate) {
        Calendar upperValidityLimit = Calendar.getInstance();
        upperValidityLimit.setTimeInMillis(this.mNow);
        int monthsInFuture = daysInFuture / 31;
        int restInFuture = daysInFuture % 31;
        upperValidityLimit.add(Calendar.MONTH, monthsInFuture);
        upperValidityLimit.add(Calendar.DAY_OF_MONTH, restInFuture);
        this.mIntervalImpl.alignDayEndTime(upperValidityLimit);
        if (maxDate != null) {
            upperValidityLimit.setTimeInMillis(Math.min(upperValidityLimit.getTimeInMillis(), maxDate.getTime()));
        }
        checkValidityLimitAgainstWeekdayBlackList(upperValidityLimit, -1);
        this.mUpperValidityLimit = upperValidityLimit;
    }

    /**
     * Computes once and caches; setMinDate and parseValidationData clear the cache so the next
     * call recomputes it.
     */
    public Calendar getLowerValidityLimit() {
        if (this.mLowerValidityLimit == null) {
            updateLowerValidityLimit(this.mDaysInPast, this.mDateMin);
        }
        return this.mLowerValidityLimit;
    }

    public Calendar getUpperValidityLimit() {
        if (this.mUpperValidityLimit == null) {
            updateUpperValidityLimit(this.mDaysInFuture, this.mDateMax);
        }
        return this.mUpperValidityLimit;
    }

    /**
     * Linear scan; the order of the list does not matter here.
     */
    private static boolean isInSemester(List<Semester> semesterList, Calendar time) {
        for (Semester semester : semesterList) {
            if (semester.getCalendarPeriod().contains(time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks from lower in steps of one day: first past semester days to find where a break begins,
     * then past break days to where the next semester begins. It adds that gap as a period clipped
     * to upper and recurses from the next semester day, so each recursion adds one break. The
     * steps keep lower's time of day, so pos may pass upper by less than a day.
     */
    private void calculateSemesterBreaks(List<Semester> semesterList, Calendar lower, Calendar upper, Collection<CalendarPeriod> semesterBreaks) {
        Calendar pos = (Calendar) lower.clone();
        while (isInSemester(semesterList, pos) && pos.before(upper)) {
            pos.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar seasonBegin = (Calendar) pos.clone();
        // If lower already lies in a break, the break starts exactly at lower and keeps its time
        // of day, without alignment.
        if (seasonBegin.after(lower)) {
            this.mIntervalImpl.alignDayStartTime(seasonBegin);
        }
        if (seasonBegin.after(upper)) {
            return;
        }
        while (!isInSemester(semesterList, pos) && pos.before(upper)) {
            pos.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar seasonEnd = (Calendar) pos.clone();
        // A break that ends before upper closes at the end of its day; one that reaches upper is
        // clipped to upper below.
        if (seasonEnd.before(upper)) {
            this.mIntervalImpl.alignDayEndTime(seasonEnd);
        }
        if (seasonEnd.after(upper)) {
            seasonEnd.setTime(upper.getTime());
        }
        semesterBreaks.add(new CalendarPeriod(seasonBegin, seasonEnd));
        if (pos.before(upper)) {
            calculateSemesterBreaks(semesterList, pos, upper, semesterBreaks);
        }
    }

    /**
     * Acts only when exactly one of the in-semester and in-break flags is set. An in-semester
     * ticket blacklists the breaks between the limits, and an in-break ticket blacklists every
     * semester period. Calling the limit getters here also fills the cache.
     */
    private void fillBlackListWithSemesters(List<CalendarPeriod> blackList) {
        if (this.mSemesterTicketInSemester != this.mSemesterTicketInBreak) {
            if (this.mSemesterTicketInSemester) {
                calculateSemesterBreaks(this.mSemesterList, getLowerValidityLimit(), getUpperValidityLimit(), blackList);
            }
            if (this.mSemesterTicketInBreak) {
                for (Semester semester : this.mSemesterList) {
                    blackList.add(semester.getCalendarPeriod());
                }
            }
        }
    }

    // Returns true if the blacklisted periods cover the whole range between the lower and upper limit.
    private boolean checkBlacklisted() {
        // Example in days: lower 1, upper 10, periods [0,5] and [4,12]; sorted by begin, [0,5]
        // moves lower to 5, then [4,12] moves it to 12, which is past 10, so it returns true.
        long lower = getLowerValidityLimit().getTimeInMillis();
        long upper = getUpperValidityLimit().getTimeInMillis();
        ArrayList<CalendarPeriod> blacklist = new ArrayList<>(this.mBlackList);
        Collections.sort(blacklist, new CalendarPeriodBeginComparator());
        for (CalendarPeriod fromBlacklist : blacklist) {
            if (fromBlacklist.contains(lower)) {
                lower = fromBlacklist.getPeriodEnd().getTimeInMillis();
                if (upper <= lower) {
                    return true;
                }
            }
        }
        // Second pass, sorted by end from latest to earliest, pulls upper back through the periods
        // that chain over it, catching coverage that the first pass stopped short of.
        Collections.sort(blacklist, new CalendarPeriodReverseEndComparator());
        for (CalendarPeriod fromBlacklist : blacklist) {
            if (fromBlacklist.contains(upper)) {
                upper = fromBlacklist.getPeriodBegin().getTimeInMillis();
                if (upper <= lower) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the limit fields directly, so the limits must already be computed; init ensures this
     * through checkBlacklisted.
     */
    private void adjustInitialTime() {
        if (getInitialTime() == null) {
            return;
        }
        if (getInitialTime().before(this.mLowerValidityLimit)) {
            setInitialTime(this.mLowerValidityLimit);
        }
        if (getInitialTime().after(this.mUpperValidityLimit)) {
            setInitialTime(this.mUpperValidityLimit);
        }
    }

    /**
     * When several periods contain a limit, the last matching one in list order decides where that
     * limit moves.
     */
    private void adjustUpperAndLowerByBlacklist() {
        boolean foundLower = false;
        boolean foundUpper = false;
        ArrayList<CalendarPeriod> blacklist = new ArrayList<>(this.mBlackList);
        CalendarPeriod toBlacklist = null;
        for (CalendarPeriod fromBlacklist : blacklist) {
            if (fromBlacklist.contains(this.mLowerValidityLimit)) {
                toBlacklist = fromBlacklist;
                foundLower = true;
            }
        }
        if (foundLower) {
            // The lower limit jumps to the end of its containing period; for in-break tickets one
            // more day is added before aligning to the end of that day.
            this.mLowerValidityLimit = toBlacklist.getPeriodEnd();
            if (this.mSemesterTicketInBreak) {
                this.mLowerValidityLimit.add(Calendar.DAY_OF_MONTH, 1);
            }
            this.mIntervalImpl.alignDayEndTime(this.mLowerValidityLimit);
        }
        for (CalendarPeriod fromBlacklist : blacklist) {
            if (fromBlacklist.contains(this.mUpperValidityLimit)) {
                toBlacklist = fromBlacklist;
                foundUpper = true;
            }
        }
        if (foundUpper) {
            // The upper limit moves to the day before the containing period begins and is aligned
            // to the end of that day.
            this.mUpperValidityLimit = toBlacklist.getPeriodBegin();
            this.mUpperValidityLimit.add(Calendar.DAY_OF_MONTH, -1);
            this.mIntervalImpl.alignDayEndTime(this.mUpperValidityLimit);
        }
    }

    /**
     * Returns the live list, so changes by the caller affect later init and checkBlacklisted runs.
     */
    public List<CalendarPeriod> getBlacklist() {
        return this.mBlackList;
    }

    /**
     * Returns a new Calendar aligned by the interval, or null when the interval cannot select a
     * time.
     */
    public Calendar getInitialTime() {
        if (this.mIntervalImpl.canSelectTime()) {
            Calendar result = Calendar.getInstance();
            result.setTimeInMillis(this.mIntervalImpl.getInitialTime().getTimeInMillis());
            this.mIntervalImpl.alignTime(result);
            return result;
        }
        return null;
    }

    public Date getMinDate() {
        return this.mDateMin;
    }

    /**
     * Only the cached lower limit is dropped; the rebuilt value uses the day count, this date and
     * the weekday list, and blacklist trimming is applied only by init.
     */
    public void setMinDate(Date minDate) {
        this.mDateMin = minDate;
        invalidateLowerValidityLimit();
    }

    public Date getMaxDate() {
        return this.mDateMax;
    }

    public void setMaxDate(Date maxDate) {
        this.mDateMax = maxDate;
        invalidateUpperValidityLimit();
    }

    public DatefilterList getDatefilters() {
        return this.mDatefilters;
    }

    private void invalidateLowerValidityLimit() {
        this.mLowerValidityLimit = null;
    }

    private void invalidateUpperValidityLimit() {
        this.mUpperValidityLimit = null;
    }

    public int getSemesterType() {
        return this.mSemesterType;
    }

    /**
     * Returns false for non-semester tickets or an unchanged type. Otherwise it stores semesterType
     * and notifies the interval.
     */
    public boolean changeSemesterType(int semesterType) {
        if (!this.mSemesterTicket || this.mSemesterType == semesterType) {
            return false;
        }
        this.mSemesterType = semesterType;
        this.mIntervalImpl.onSemesterTypeChanged();
        return true;
    }

    /**
     * Upper is tested first; a time equal to either limit returns 0, as before and after are
     * strict.
     */
    public int cmpValidity(Calendar cal) {
        if (cal == null) {
            throw new NullPointerException("cal == null");
        }
        if (cal.after(getUpperValidityLimit())) {
            return 1;
        }
        if (cal.before(getLowerValidityLimit())) {
            return -1;
        }
        return 0;
    }

    /**
     * Order matters here. The semester blacklist is built first, and checkBlacklisted then calls
     * the limit getters, which fills the limit fields that adjustUpperAndLowerByBlacklist later
     * reads directly. If the blacklist covers the whole range, the initial time is cleared and the
     * interval does not init its limits.
     */
    public void init() {
        if (this.mSemesterTicket && this.mInterval.equals("semester")) {
            fillBlackListWithSemesters(this.mBlackList);
        }
        this.mRelativeRangeFilter.setNow(this.mNow);
        this.mIntervalImpl.setInitialTime(this.mNow);
        if (checkBlacklisted()) {
            this.mIntervalImpl.setInitialTime(null);
        } else {
            this.mIntervalImpl.initLimits();
        }
        // With blacklist entries, the limits are trimmed to free days, the initial time is clamped
        // into them, the filters get the limits, and both limits end at the end of their day.
        if (!this.mBlackList.isEmpty()) {
            adjustUpperAndLowerByBlacklist();
            adjustInitialTime();
            getDatefilters().getLimits(this.mLowerValidityLimit, this.mUpperValidityLimit);
            this.mIntervalImpl.alignDayEndTime(this.mLowerValidityLimit);
            this.mIntervalImpl.alignDayEndTime(this.mUpperValidityLimit);
        }
    }

    /**
     * The constructor flag and the interval must both allow changes.
     */
    public boolean isChangeable() {
        if (this.mChangeable) {
            return this.mIntervalImpl.isChangeable();
        }
        return false;
    }

    public int getDaysInPast() {
        return this.mDaysInPast;
    }

    public int getDaysInFuture() {
        return this.mDaysInFuture;
    }

    public int getChoices() {
        if (!this.mIntervalImpl.canSelectTime()) {
            return 0;
        }
        if (!isChangeable()) {
            return 1;
        }
        return 2;
    }

    /**
     * The dialog restores a saved time in onCreate before building the interval's view, so the
     * view opens there. It saves the selected time under "time", and on start it copies the
     * selected time into mChosenTime. Registering it with the interval lets updateTitle reach it.
     */
    public AlertDialog createDialog(Context context) {
        final AlertDialog dialog = new AlertDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                if (savedInstanceState != null) {
                    Serializable time = savedInstanceState.getSerializable("time");
                    if (time != null) {
                        ValidationDateSlider.this.mIntervalImpl.setInitialTime((Calendar) time);
                    }
                }
                setContentView(ValidationDateSlider.this.mIntervalImpl.getView(getContext()));
                ValidationDateSlider.this.updateTitle();
            }

            @Override
            public Bundle onSaveInstanceState() {
                Bundle saveInstanceState = super.onSaveInstanceState();
                if (saveInstanceState == null) {
                    saveInstanceState = new Bundle();
                }
                saveInstanceState.putSerializable("time", ValidationDateSlider.this.getSelectedTime());
                return saveInstanceState;
            }

            @Override
            public void onStart() {
                super.onStart();
                ValidationDateSlider.this.mChosenTime = Calendar.getInstance();
                ValidationDateSlider.this.mChosenTime.setTimeInMillis(ValidationDateSlider.this.getSelectedTime().getTimeInMillis());
            }
        };
        this.mIntervalImpl.setDialog(dialog);
        return dialog;
    }

    public String formatDateTime(Context context, Date date) {
        return this.mIntervalImpl.formatDateTime(context, date);
    }

    /**
     * Needs the interval to hold a dialog, as set in createDialog; onCreate calls this once the
     * view exists.
     */
    public void updateTitle() {
        if (this.mIntervalImpl != null) {
            Calendar selected = this.mIntervalImpl.getSelectedTime();
            this.mIntervalImpl.getDialog().setTitle(this.mIntervalImpl.getTitle(selected));
        }
    }

    /**
     * Before the dialog has started, mChosenTime is null and that null is passed to the interval.
     */
    public void resetToChosenTime() {
        setTime(this.mChosenTime);
    }

    public void setInitialTime(Calendar initialTime) {
        this.mIntervalImpl.setInitialTime(initialTime);
    }

    public void setTime(Calendar time) {
        this.mIntervalImpl.setSelectedTime(time);
    }

    /**
     * Takes a Calendar day-of-week value; Calendar.MONDAY, which is 2, is looked up as 1 in the
     * zero-based list.
     */
    public boolean isWeekdayBlacklisted(int day) {
        return this.mWeekdayBlackList.contains(Integer.valueOf(day - 1));
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.mOnDateSetListener = onDateSetListener;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void notifyDateSet(Calendar selectedDate) {
        if (this.mOnDateSetListener != null) {
            this.mOnDateSetListener.onDateSet(this, selectedDate);
        }
    }

    public void setTitleProvider(TitleProvider titleProvider) {
        this.mTitleProvider = titleProvider;
    }

    public long getNow() {
        return this.mNow;
    }

    /**
     * Copies the given semesters and sorts them by begin; the caller's list is not kept.
     */
    public void setSemesterList(List<Semester> semesterList) {
        this.mSemesterList.clear();
        this.mSemesterList.addAll(semesterList);
        this.mSemesterList.sort(new SemesterBeginComparator());
    }

    public TitleProvider getTitleProvider() {
        return this.mTitleProvider;
    }

    public List<Semester> getSemesterList() {
        return this.mSemesterList;
    }

    public boolean isInSemester(Calendar time) {
        return isInSemester(this.mSemesterList, time);
    }

    public boolean isSemesterTicketInSemester() {
        return this.mSemesterTicketInSemester;
    }

    public boolean isSemesterTicketInBreak() {
        return this.mSemesterTicketInBreak;
    }

    public boolean isSemesterTicket() {
        return this.mSemesterTicket;
    }

    public static String calendarToString(Calendar time) {
        return time == null ? "null" : DATE_FORMAT.format(time.getTime());
    }

    /**
     * These static accessors expose private state to other classes, such as the interval
     * implementations, without public instance getters.
     */
    public static Interval getIntervalImplOf(ValidationDateSlider obj) {
        return obj.mIntervalImpl;
    }

    public static Calendar getChosenTimeOf(ValidationDateSlider obj) {
        return obj.mChosenTime;
    }

    public static void setChosenTimeOf(ValidationDateSlider obj, Calendar chosenTime) {
        obj.mChosenTime = chosenTime;
    }

    public static Calendar getSelectedTimeOf(ValidationDateSlider obj) {
        return obj.getSelectedTime();
    }
}

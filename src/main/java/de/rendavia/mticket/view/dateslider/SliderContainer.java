package de.rendavia.mticket.view.dateslider;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import de.rendavia.mticket.model.CalendarPeriod;
import de.rendavia.mticket.view.dateslider.timeview.TimeTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The rows of the date slider, one per calendar unit (day, month, year, time). Each row shows the
 * selected time in its unit between a step back and a step forward; a step stays within the
 * minimum and maximum time and passes over blacklisted periods.
 */
public class SliderContainer extends LinearLayout {

    /**
     * Told after each step with the new time.
     */
    public interface OnTimeChangeListener {
        void onTimeChange(Calendar time);
    }

    /**
     * One row: the calendar field it steps, by how much, and how its label is formatted.
     */
    public static class Row {
        final int field;
        final int amount;
        final String format;
        TimeTextView label;

        public Row(int field, int amount, String format) {
            this.field = field;
            this.amount = amount;
            this.format = format;
        }
    }

    private final Calendar mTime = Calendar.getInstance();
    private final List<Row> mRows = new ArrayList<>();
    private Calendar mMinTime;
    private Calendar mMaxTime;
    private List<CalendarPeriod> mBlackList = new ArrayList<>();
    private OnTimeChangeListener mListener;

    public SliderContainer(Context context, Row... rows) {
        super(context);
        setOrientation(VERTICAL);
        for (Row row : rows) {
            addRow(context, row);
        }
    }

    private void addRow(Context context, Row row) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText("\u2039");
        back.setOnClickListener(v -> step(row, -row.amount));
        Button forward = new Button(context);
        forward.setText("\u203a");
        forward.setOnClickListener(v -> step(row, row.amount));
        row.label = new TimeTextView(context, true, 18);
        line.addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        line.addView(row.label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        line.addView(forward, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRows.add(row);
    }

    private boolean isBlacklisted(Calendar time) {
        for (CalendarPeriod period : mBlackList) {
            if (period.contains(time)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOutOfBounds(Calendar time) {
        return (mMinTime != null && time.before(mMinTime)) || (mMaxTime != null && time.after(mMaxTime));
    }

    /**
     * Moves the time by the amount, further on over blacklisted periods; a step that would leave
     * the bounds is not taken.
     */
    private void step(Row row, int amount) {
        Calendar next = (Calendar) mTime.clone();
        do {
            next.add(row.field, amount);
        } while (isBlacklisted(next) && !isOutOfBounds(next));
        if (isOutOfBounds(next)) {
            return;
        }
        mTime.setTimeInMillis(next.getTimeInMillis());
        updateLabels();
        if (mListener != null) {
            mListener.onTimeChange(getTime());
        }
    }

    public void setMinTime(Calendar minTime) {
        mMinTime = (Calendar) minTime.clone();
    }

    public void setMaxTime(Calendar maxTime) {
        mMaxTime = (Calendar) maxTime.clone();
    }

    public void setBlackList(List<CalendarPeriod> blackList) {
        mBlackList = blackList != null ? blackList : new ArrayList<>();
    }

    public void setTime(Calendar time) {
        mTime.setTimeInMillis(time.getTimeInMillis());
        updateLabels();
    }

    /**
     * A copy of the selected time.
     */
    public Calendar getTime() {
        return (Calendar) mTime.clone();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        mListener = listener;
    }

    public void updateLabels() {
        boolean outOfBounds = isOutOfBounds(mTime) || isBlacklisted(mTime);
        for (Row row : mRows) {
            row.label.setVals(new TimeObject(String.format(row.format, mTime, mTime, mTime), mTime.getTimeInMillis(), mTime.getTimeInMillis()));
            row.label.setOutOfBounds(outOfBounds);
        }
    }
}

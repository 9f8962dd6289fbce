/*
 * Draws the circular status image for a ticket's validity and formats time spans into localized
 * strings. Pixel size comes from a large or medium dimension chosen by the size flag, and the four
 * status colors are read from the theme once at construction. createProgressBitmap reuses one
 * Paint and one RectF across calls and returns a new bitmap each time. The static formatDuration
 * works from a Context alone; the instance overload passes its own context.
 */
package de.rendavia.mticket.overview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import de.rendavia.mticket.helper.EosViewUtils;
import de.tickeos.mobile.android.R;

public class TicketWidgetVisual {
    private final Context mContext;
    private final Paint mPaint;
    private final RectF mRectF = new RectF();
    /**
     * Overwritten by the constructor before first use.
     */
    private boolean mIsLarge = true;
    private int mColorStatusStart;
    private int mColorStatusMedium;
    private int mColorStatusEnd;
    private int mColorStatusExpired;
    /**
     * Edge length in pixels of each bitmap, recomputed by updateSize whenever the size flag
     * changes.
     */
    private int mStatusCircleSize;

    public TicketWidgetVisual(@NonNull final Context aContext, final boolean aShowLarge) {
        mContext = aContext;

        mColorStatusStart = EosViewUtils.getThemeColor(aContext,
                R.attr.eos_ms_tickeos_color_ticketstatus_start);
        mColorStatusMedium = EosViewUtils.getThemeColor(aContext,
                R.attr.eos_ms_tickeos_color_ticketstatus_medium);
        mColorStatusEnd = EosViewUtils.getThemeColor(aContext,
                R.attr.eos_ms_tickeos_color_ticketstatus_end);
        mColorStatusExpired = EosViewUtils.getThemeColor(aContext,
                R.attr.eos_ms_tickeos_color_ticketstatus_expired);

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mIsLarge = aShowLarge;
        updateSize();
    }

    private void updateSize() {
        final int res;
        if (mIsLarge) {
            res = R.dimen.eos_ms_tickeos_widget_circle_size_large;
        } else {
            res = R.dimen.eos_ms_tickeos_widget_circle_size_medium;
        }

        // Resolved from the context's current resources at construction and on each size change.
        mStatusCircleSize = mContext.getResources().getDimensionPixelSize(res);
    }

    /**
     * @param aProgress a value between 0 and 1
     * @return new bitmap showing the ticket's progress
     */
    public Bitmap createProgressBitmap(final float aProgress) {
        final int imgSize = mStatusCircleSize;

        final RectF rf = mRectF;
        final Paint bPaint = mPaint;

        final Bitmap bmp = Bitmap.createBitmap(imgSize, imgSize, Bitmap.Config.ARGB_8888);
        final Canvas cv = new Canvas(bmp);
        // Scaling lets all drawing use a 0 to 100 grid: with imgSize 48 the scale is 0.48, so the
        // ring spanning 5 to 95 lands at 2.4 to 45.6 px.
        cv.scale(imgSize / 100f, imgSize / 100f);

        bPaint.setColor(Color.BLACK);
        rf.set(5, 5, 95, 95);
        bPaint.setStyle(Paint.Style.STROKE);
        bPaint.setStrokeWidth(2.5f);
        // Full 360-degree stroked arc, giving a thin black outline ring around the filled wedge.
        cv.drawArc(rf, 0, 360f, false, bPaint);

        // Fill color by progress: 0.5 gives the start color, 0.8 medium, 0.95 end, and 1 or more
        // expired.
        if (aProgress >= 1) {
            bPaint.setColor(mColorStatusExpired);
        } else if (aProgress >= 0.9f) {
            bPaint.setColor(mColorStatusEnd);
        } else if (aProgress >= 0.75f) {
            bPaint.setColor(mColorStatusMedium);
        } else {
            bPaint.setColor(mColorStatusStart);
        }

        rf.set(10, 10, 90, 90);
        bPaint.setStyle(Paint.Style.FILL);
        // Wedge starts at twelve o'clock (-90 degrees) and sweeps clockwise, so progress 0.25
        // fills a quarter; at 1 or more the full disc is drawn.
        cv.drawArc(rf, -90, 360f * aProgress, true, bPaint);

        return bmp;
    }

    /**
     * @param aTimeMillis the time to span in milliseconds
     * @param aDuration if set it will format the time like a duration
     *                  otherwise like a date diff
     * @return the formatted string
     */
    public CharSequence formatDuration(final long aTimeMillis, final boolean aDuration) {
        return formatDuration(mContext, aTimeMillis, aDuration);
    }

    public void setLarge(final boolean aShowLarge) {
        // Dimension lookup runs only when the flag actually changes.
        if (aShowLarge != mIsLarge) {
            mIsLarge = aShowLarge;
            updateSize();
        }
    }

    /**
     * @param aContext the context
     * @param aTimeMillis the time in milliseconds
     * @param aDuration if set the string is formatted as duration
     *                  otherwise as datetime difference
     * @return the formatted string
     */
    public static CharSequence formatDuration(@NonNull final Context aContext,
                                              final long aTimeMillis,
                                              final boolean aDuration) {
        final Context c = aContext;

        // Duration format: 60 h is at least two days, 2.5 days rounds to 3; 90 min is below two
        // hours and shows 90 minutes; 0 to 29,999 ms shows 1 minute; negative values give the
        // invalid string.
        if (aDuration) {
            if (aTimeMillis >= DateUtils.DAY_IN_MILLIS * 2) {
                return c.getString(R.string.eos_ms_tickeos_duration_d,
                        Long.toString(Math.round(aTimeMillis / (float) DateUtils.DAY_IN_MILLIS)));
            } else if (aTimeMillis >= DateUtils.HOUR_IN_MILLIS * 2) {
                return c.getString(R.string.eos_ms_tickeos_duration_h,
                        Long.toString(Math.round(aTimeMillis / (float) DateUtils.HOUR_IN_MILLIS))
                );
            } else if (aTimeMillis >= DateUtils.MINUTE_IN_MILLIS / 2) {
                return c.getString(R.string.eos_ms_tickeos_duration_m,
                        Long.toString(
                                Math.round(aTimeMillis / (float) DateUtils.MINUTE_IN_MILLIS)));
            } else if (aTimeMillis >= 0) {
                return c.getString(R.string.eos_ms_tickeos_duration_m, Long.toString(1));
            } else {
                return c.getString(R.string.eos_ms_tickeos_invalid);
            }
        }

        // Date-diff format with the same thresholds: 47 h is below two days and shows 47 hours,
        // while 48 h or more switches to days. Negative input is not special-cased.
        if (aTimeMillis >= DateUtils.DAY_IN_MILLIS * 2) {
            return c.getString(R.string.eos_ms_tickeos_valid_in_d,
                    Long.toString(Math.round(aTimeMillis / (float) DateUtils.DAY_IN_MILLIS)));
        } else if (aTimeMillis >= DateUtils.HOUR_IN_MILLIS * 2) {
            return c.getString(R.string.eos_ms_tickeos_valid_in_h,
                    Long.toString(Math.round(aTimeMillis / (float) DateUtils.HOUR_IN_MILLIS)));
        } else {
            // show 1m instead of 0m if difftime is less than half a minute
            final int rounded = Math.round(aTimeMillis / (float) DateUtils.MINUTE_IN_MILLIS);
            final long diff = rounded != 0 ? rounded : 1;
            return c.getString(R.string.eos_ms_tickeos_valid_in_m, Long.toString(diff));
        }
    }
}

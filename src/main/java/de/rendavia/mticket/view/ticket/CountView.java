package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCount;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * View that draws the current value of a counter
 */
public abstract class CountView extends AppCompatTextView {

    /**
     * Time Constants
     */
    private static final String TAG = "CountView";
    /**
     * Durations in milliseconds. getCurrentSchema compares against seconds, not these constants.
     */
    private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    private static final long MILLIS_PER_HOUR = 1000 * 60 * 60;
    private static final long MILLIS_PER_MINUTE = 1000 * 60;

    private final Map<String, String> mSchemata;
    private final String mDefaultSchemata;

    private boolean mBlinking;
    private boolean mBlinkState;

    /**
     * Schema keys parsed to numbers and sorted ascending. Null when the header content has no
     * schemata.
     */
    private List<Long> mOrderedSchemataKeys;
    private Runnable mCounterUpdate;
    private Handler mHandler;

    private IBorderStrategy borderStrategy = null;

    /**
     * Constructs a new CountView.
     *
     * @param context       Context
     * @param headerContent header content holding the schemata
     */
    public CountView(Context context, TicketHeaderContentCount headerContent) {
        super(context);
        mBlinking = false;
        mBlinkState = false;
        mDefaultSchemata = headerContent.getDefaultSchemata();
        mSchemata = headerContent.getSchemata();
        orderSchemataKeys();
        // A single Runnable is kept so removeCallbacks in resetHandler can cancel exactly the
        // pending tick.
        mCounterUpdate = () -> CountView.this.onCounterTick();
    }

    /**
     * Constructs a new CountView with a border.
     *
     * @param context        Context
     * @param headerContent  header content holding the schemata
     * @param borderStrategy element to paint the border
     */
    public CountView(Context context, TicketHeaderContentCount headerContent,
                     IBorderStrategy borderStrategy) {
        this(context, headerContent);
        this.borderStrategy = borderStrategy;
    }

    /**
     * Adds a leading zero to numbers <= 9.
     *
     * @param value  number to insert the leading zero into
     * @return  number String with added leading zero
     */
    private static String addLeadingZero(long value) {
        // Pads only to two digits: 7 becomes "07", while 123 stays "123".
        return (value <= 9 ? "0" + value : String.valueOf(value));
    }

    /**
     * Update UI as long as counter didn't finish.
     */
    private void onCounterTick() {

        // Does not update counter
        if (mHandler == null || didCounterFinish()) {
            // The tick is not reposted, so the update loop stops until resetHandler posts it
            // again.
            return;
        }

        long nextUpdateDelay = 1000;

       // While blinking, ticks come every 500 ms and alternate hidden and visible. The hidden
       // phase skips the value update, so the text still refreshes about once per second.
       if (mBlinking) {
           nextUpdateDelay = 500;

           if (!mBlinkState) {
               mBlinkState = true;
               CountView.this.setVisibility(INVISIBLE);
               mHandler.postDelayed(mCounterUpdate, nextUpdateDelay);
               return;
           }
        }

        // Cleared on every visible tick, so turning blinking off mid-cycle cannot leave the view
        // invisible.
        mBlinkState = false;
        CountView.this.setVisibility(VISIBLE);

        // update to get a current value
        this.updateCounterValue();
        CountView.this.setText(this.getCounterValue());

        mHandler.postDelayed(mCounterUpdate, nextUpdateDelay);
    }

    /**
     * Parses the schema keys as numbers and sorts them in ascending order.
     */
    private void orderSchemataKeys() {

        if (mSchemata == null) {
            return;
        }

        mOrderedSchemataKeys = new ArrayList<>(mSchemata.size());
        // Keys that do not parse as a long are logged and dropped, so their schema can never be
        // selected.
        for (String key : mSchemata.keySet()) {

            try {
                mOrderedSchemataKeys.add(Long.valueOf(key));

            } catch (NumberFormatException e) {
                LogCat.e("CountView", e.getClass().getSimpleName() + " in orderSchemataKeys: " +
                        e.getMessage());
            }
        }

        // Ascending order lets getCurrentSchema pick the smallest threshold above the counter.
        Collections.sort(mOrderedSchemataKeys);
    }

    /**
     * Fills a schema with date values.
     *
     * @param schema    value String
     * @param timestamp timestamp value
     * @return transformed value
     */
    public String fillSchema(String schema, Long timestamp) {
        // Unboxing means a null timestamp throws NullPointerException.
        long ts = timestamp;
        final Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(ts);
        String prestring = schema;

        // Each larger unit is subtracted only if its placeholder is present, so the next smaller
        // unit carries the overflow. For 90061000 ms with "%H%:%mm%:%ss%" there is no day
        // placeholder, giving "25:01:01".
        if (prestring.contains("%d%") || prestring.contains("%dd%")) {
            long days = TimeUnit.MILLISECONDS.toDays(ts);
            ts -= MILLIS_PER_DAY * days;

            // If both "%d%" and "%dd%" appear, only "%d%" is replaced. The same holds for the
            // other units.
            if (prestring.contains("%d%")) {
                prestring = prestring.replace("%d%", String.valueOf(days));
            } else {
                prestring = prestring.replace("%dd%", addLeadingZero(days));
            }
        }

        if (prestring.contains("%H%") || prestring.contains("%HH%")) {
            long hours = TimeUnit.MILLISECONDS.toHours(ts);
            ts -= MILLIS_PER_HOUR * hours;

            if (prestring.contains("%H%")) {
                prestring = prestring.replace("%H%", String.valueOf(hours));
            } else {
                prestring = prestring.replace("%HH%", addLeadingZero(hours));
            }
        }

        if (prestring.contains("%m%") || prestring.contains("%mm%")) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(ts);
            ts -= MILLIS_PER_MINUTE * minutes;

            if (prestring.contains("%m%")) {
                prestring = prestring.replace("%m%", String.valueOf(minutes));
            } else {
                prestring = prestring.replace("%mm%", addLeadingZero(minutes));
            }
        }

        if (prestring.contains("%s%") || prestring.contains("%ss%")) {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(ts);

            if (prestring.contains("%s%")) {
                prestring = prestring.replace("%s%", String.valueOf(seconds));
            } else {
                prestring = prestring.replace("%ss%", addLeadingZero(seconds));
            }
        }

        return prestring;

    }

    /**
     * Gets the current suiting schema for the actual counter value,
     * otherwise returns the default.
     *
     * @return Schema-String
     */
    public String getCurrentSchema() {
        // Schema keys are thresholds in seconds. With keys "60" and "3600" and a counter of 90000
        // ms (90 s), the "3600" schema is used. A counter at or above every key falls through to
        // the default.
        long rawCounter = this.getRawCounterValue() / 1000;
        if (mOrderedSchemataKeys != null) {
            Long key;
            for (Iterator<Long> it = mOrderedSchemataKeys.iterator(); it.hasNext(); ) {
                key = it.next();
                if (rawCounter < key) {
                    if (mSchemata != null) {
                        return mSchemata.get(String.valueOf(key));
                    }
                }
            }
        }
        return mDefaultSchemata;
    }

    /**
     * Gets the actual value of the counter in milliseconds.
     *
     * @return long value
     */
    public abstract long getRawCounterValue();

    /**
     * Updates the actual counter value.
     */
    public abstract void updateCounterValue();

    /**
     * Gets the human readable value of the counter in the schema given in the constructor.
     *
     * @return String value
     */
    public abstract String getCounterValue();

    /**
     * Determines, if the counter is finished.
     * @return true if the counter is finished
     */
    public abstract boolean didCounterFinish();

    @Override
    public void onAttachedToWindow() {
        // Shows the current value at once instead of waiting for the first one-second tick.
        this.updateCounterValue();
        this.setText(this.getCounterValue());
        super.onAttachedToWindow();
        if (mHandler == null && hasWindowFocus()) {
            this.resetHandler(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mHandler != null) {
            this.resetHandler(false);
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // makes sure the border still fits if you scroll.
        canvas.translate(getScrollX(), getScrollY());

        if (borderStrategy != null) {
            borderStrategy.drawBorder(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (borderStrategy != null) {
            borderStrategy.setDimension(w, h);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.resetHandler(hasWindowFocus);
    }

    /**
     * Resets the handler.
     *
     * @param windowHasFocus boolean whether the handler is reset or not.
     */
    public void resetHandler(boolean windowHasFocus) {

        if (!windowHasFocus && mHandler != null) {
            // Removing the pending tick and clearing the handler stops the loop; onCounterTick
            // also checks for a null handler.
            mHandler.removeCallbacks(mCounterUpdate);
            mHandler = null;
            return;
        }

        // The Handler binds to the calling thread's Looper, so this must run on the UI thread. The
        // first tick comes after one second.
        mHandler = new Handler();
        mHandler.postDelayed(mCounterUpdate, 1000);
    }

    public void setBlinking(boolean enabled) {
        this.mBlinking = enabled;
    }

}

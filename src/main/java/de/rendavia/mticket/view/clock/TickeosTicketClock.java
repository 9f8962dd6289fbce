/*
 * Draws an analog clock from the device's local time: a ring plus hour, minute and second hands,
 * all in one colour. Attaching the view to a window starts a one-second redraw loop, and detaching
 * stops it.
 */
package de.rendavia.mticket.view.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/**
 * The analog clock of the ticket header: the running time in the ticket's colour, moving every
 * second, so a screenshot of a ticket is told from the live ticket.
 */
public class TickeosTicketClock extends View {

    private static final long TICK_MILLIS = 1000;

    /**
     * The circle and all three hands share this one Paint, so onDraw sets its style and stroke
     * width before each use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Posts itself again each time, so the loop keeps running until removeCallbacks on
            // detach.
            postDelayed(this, TICK_MILLIS);
        }
    };

    public TickeosTicketClock(Context context, int color) {
        super(context);
        mPaint.setColor(color);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the runnable would keep reposting and redrawing after the view has left
        // the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses 90% of half the shorter side so the ring's stroke stays inside the view. For
        // example, a 200x100 view gives a radius of 45 and a stroke of 3.75. An unmeasured view
        // has a radius of 0, so nothing is drawn.
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 12);
        canvas.drawCircle(cx, cy, radius, mPaint);

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs from 0 to 11 and each hand also counts the smaller units, so the
        // hands move smoothly. At 3:30:00, hours is 3.5, which is 0.29 of a turn.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, hours / 12f, radius * 0.5f, radius / 10);
        drawHand(canvas, cx, cy, minutes / 60f, radius * 0.75f, radius / 14);
        drawHand(canvas, cx, cy, seconds / 60f, radius * 0.85f, radius / 30);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float turn, float length, float width) {
        // Subtracting a quarter turn makes turn 0 point to 12 o'clock; because canvas y grows
        // downward, a growing angle turns clockwise.
        double angle = Math.PI * 2 * turn - Math.PI / 2;
        mPaint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * length), cy + (float) (Math.sin(angle) * length), mPaint);
    }
}

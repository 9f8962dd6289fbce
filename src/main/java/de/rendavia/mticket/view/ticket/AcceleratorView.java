/*
 * Slides an image sideways as the device tilts, using the accelerometer's x-axis reading. The
 * sensor callback stores the latest reading. A scheduled executor starts an AsyncTask every 30 ms
 * after a 200 ms delay. The task's background step turns the reading into velocity and a clamped
 * position, and its UI-thread callback applies that position as marginView's width. A one-time
 * layout listener sets the movement edges from the measured widths, and steps do nothing until
 * then. Sensor, executor and task state are rebuilt by init() when the window becomes visible and
 * released by destroy() when it is hidden.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.rendavia.mticket.view.Destroyable;
import de.tickeos.mobile.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AcceleratorView extends FrameLayout implements SensorEventListener, Destroyable {
    private static final String TAG = "AcceleratorView";
    private Drawable mDrawable;
    private ImageView mImage;
    private LinearLayout parent_view_linear;
    private FrameLayout marginView;

    private int mImageWidth;
    private int mLayoutWidth;
    private int mLeftEdge;
    private int mRightEdge;

    public ScheduledFuture<?> future;
    private ScheduledExecutorService executor;

    private View mRootView;
    private ViewTreeObserver viewTreeObserver;


    private SensorManager mSensorManager;
    private Sensor sensor;

    private float xAcceleration;
    private float smoothedAcceleration;
    private float position;
    private float prevPosition;
    private float velocity;
    private float prevVelocity;

    private boolean shouldFinish;

    public AcceleratorView(Context context, Drawable mDrawable) {
        super(context);
        this.mDrawable = mDrawable;
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    private int period = 30;
    private float inertia = 10;
    private float vTop = 30;
    private float vTopHalf = vTop / 2;
    private float factor = 1f;



    public AcceleratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private long mInitialStartDelay = 200;

    private void init() {
        // Inflation and the layout listener happen only on the first call; later calls from
        // visibility changes only reset the sensor and the scheduler.
        final boolean firstInit = mRootView == null;
        if (firstInit) {
            mRootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.eos_ms_tickeos_security_element_gyroscope, this);
        }
        mImage = mRootView.findViewById(R.id.tickeos_gyroscope_image);
        mImage.setImageDrawable(mDrawable);

        viewTreeObserver = mImage.getViewTreeObserver();
        if (firstInit && viewTreeObserver.isAlive()) {
            // The lambda reads parent_view_linear only when layout fires, after the assignment
            // below has run.
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                // Once both widths are known the listener does nothing more, so the edges and
                // margins are set once.
                if (mImageWidth > 0 && mLayoutWidth > 0) {
                    return;
                }
                mLayoutWidth = mRootView.getWidth();
                mImageWidth = mImage.getWidth();
                if (mImageWidth > 0 && mLayoutWidth > 0) {
                    // Example: image 300 and layout 1000 give a left edge of -250 and a right edge
                    // of 1000 + 300 - 100 = 1200.
                    mLeftEdge = -mImageWidth + 50;
                    mRightEdge = mLayoutWidth + mImageWidth - 100;
                    final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent_view_linear.getLayoutParams();
                    params.setMargins(mLeftEdge, 0, mLeftEdge, 0);
                    parent_view_linear.invalidate();
                }
            });
        }
        parent_view_linear = findViewById(R.id.parent_view_linear);

        marginView = mRootView.findViewById(R.id.marginView);

        // Reset because destroy() sets it true, and without this a view shown again would cancel
        // every new step.
        shouldFinish = false;

        // Unregistering and shutting down first keeps repeated init() calls from stacking
        // listeners or schedulers.
        removeSensor();
        if (executor != null) {
            executor.shutdown();
        }
        initSensor();
        executor = Executors.newScheduledThreadPool(0);
        future = executor.scheduleAtFixedRate(() -> runStep(), mInitialStartDelay, period, TimeUnit.MILLISECONDS);
    }

    private void initSensor() {
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_GAME);
    }

    private void runStep() {
        if (!shouldFinish) {
            new MyAsyncTask().execute();
        } else {
            if (future != null) {
                // An exception thrown from a periodic task stops any further runs of that
                // ScheduledFuture.
                throw new RuntimeException("This Exception cancels the ScheduledFuture");
            }
        }
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            Thread.currentThread().setName(TAG + "MyAsyncTask");
            // cancel(false) does not interrupt a step that is already running; it only stops later
            // ones.
            if (shouldFinish) {
                if (future != null)
                    future.cancel(false);

                return false;
            }

            // Before layout both edges are still zero, so moving would pin the image at zero.
            if (mImageWidth <= 0 || mLayoutWidth <= 0) {
                return false;
            }

            // damp the acceleration near top speed, then move within the edges
            smoothedAcceleration = xAcceleration;

            // Example: with prevVelocity 20 and acceleration 5 in the same direction, factor = 1 -
            // 20/30 ≈ 0.33, so the acceleration becomes about 1.67.
            if (Math.abs(prevVelocity) > vTopHalf && prevVelocity * smoothedAcceleration > 0) {
                factor = 1 - Math.abs(prevVelocity) / vTop;
                smoothedAcceleration *= factor;
            }

            // This equals prevVelocity + acceleration / 10, so each step adds one tenth of the
            // acceleration.
            velocity = (prevVelocity * inertia + smoothedAcceleration) / inertia;

            position = prevPosition + velocity;

            if (position < mLeftEdge) {
                position = mLeftEdge;
            }

            if (position > mRightEdge) {
                position = mRightEdge;
            }

            // Velocity is recomputed from the distance actually moved, so hitting an edge removes
            // the momentum into that edge.
            velocity = position - prevPosition;

            // Keeps the speed within ±30 pixels per step, the top speed that the damping above is
            // scaled against.
            if (velocity > vTop) {
                velocity = vTop;
            } else if (velocity < -vTop) {
                velocity = -vTop;
            }

            prevPosition = position;
            prevVelocity = velocity;

            return true;
        }

        @Override
        public void onPostExecute(Boolean run) {
            if (run) {
                // The position is truncated to whole pixels only here; the fractional value is
                // kept for the next step.
                updatePosition((int) position);
            }
        }
    }

    private void removeSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType()== Sensor.TYPE_ACCELEROMETER) {
            // Only the x-axis is used, with its sign flipped; the next background step picks up
            // the value.
            xAcceleration = -event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void updatePosition(int margin) {
        // The image's offset is expressed as this spacer's width, so a new width with
        // requestLayout moves it.
        marginView.getLayoutParams().width = margin;
        marginView.requestLayout();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Going visible restarts the sensor and scheduler; any other visibility releases them.
        if (visibility == View.VISIBLE) {
            init();
        } else {
            destroy();
        }
    }

    @Override
    public void destroy() {
        removeSensor();
        if (future != null) {
            if (!future.isCancelled()) {
                future.cancel(false);
            }
        }

        if (executor != null) {
            executor.shutdown();
        }

        shouldFinish = true;

        viewTreeObserver = null;
    }
}

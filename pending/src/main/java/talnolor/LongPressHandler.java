/*
 * Detects a long press on a map view. When a touch starts, it posts a delayed task on the main
 * thread. The task is cancelled if the map centre moves, if the touch ends or is cancelled, or if
 * another event arrives with more than one pointer down. lastPosition keeps the centre from the
 * previous event for the movement check.
 */
package talnolor;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.talnolor.haconmap.view.MapView;

public final class LongPressHandler {

    public final MapView mapView;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public GeoPoint lastPosition;

    public LongPressHandler(MapView mapView) {
        this.mapView = mapView;
    }

    public final void onTouch(MotionEvent motionEvent, MapTouchListener mapTouchListener) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The delay is the platform long-press timeout, and the task fires only if nothing
            // below removes it first.
            handler.postDelayed(new LongPressTask(this, motionEvent, mapTouchListener), ViewConfiguration.getLongPressTimeout());
            lastPosition = mapView.getCenterPoint();
            return;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            GeoPoint currentPosition = mapView.getCenterPoint();
            if (currentPosition != null && !currentPosition.equals(lastPosition)) {
                // A changed centre means the map is moving, so the pending press is dropped; a
                // null centre leaves it pending.
                handler.removeCallbacksAndMessages(null);
            }
            lastPosition = currentPosition;
            return;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacksAndMessages(null);
        } else if (motionEvent.getPointerCount() > 1) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}

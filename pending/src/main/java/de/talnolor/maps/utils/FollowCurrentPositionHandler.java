/*
 * Drives the map's follow-me mode from position fixes, compass bearing and the map screen's
 * lifecycle. The position request's listener acts only while following is true. Each fix that is
 * accurate enough moves the camera onto the fix, using the last stored compass bearing. A run of
 * inaccurate fixes lasting seven seconds or more ends the mode. stopFollowing undoes the mode: it
 * clears the state, unregisters every listener, resets the camera, route width and position
 * marker, and notifies followingStateListener. The lifecycle observer, registered in the
 * constructor, stops following on pause and calls recenterCamera on the next resume.
 */
package de.talnolor.maps.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.shared.config.FeatureConfig;
import app.shared.location.CompassService;
import app.shared.location.PositionFix;
import app.shared.location.PositionListener;
import app.shared.location.request.PositionRequest;
import app.shared.map.camera.BearingUpdateMode;
import app.shared.map.camera.CameraUpdate;
import app.shared.map.camera.MapController;
import app.shared.map.dialog.DefaultDialogListener;
import app.shared.map.layers.MapRoute;
import app.shared.services.location.LocationServiceFactory;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.jni.HLibKernelStationBoard;
import de.talnolor.maps.screen.BasicMapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Enables the "follow me" mode of the map screen.
 */
public final class FollowCurrentPositionHandler {

    /**
     * Accuracy value used as border whether current position is exact enough.
     */
    public static final int maxAccuracy = MainConfig.instance.config.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50);

    public final BasicMapScreen mapScreen;
    public final Context context;
    public final MapRoute route;
    /**
     * Invoked from stopFollowing and once on a resume that follows a pause.
     */
    public final n.o.a.a<Unit> recenterCamera;
    public final Function1<Boolean, Unit> followingStateListener;
    /**
     * The route width when the map is not in "follow me" mode
     */
    public final float routeWidth;
    /**
     * The route width when the map is in "follow me" mode
     */
    public final float routeWidthInFollowMode;

    /**
     * While false, position fixes are ignored and stopFollowing returns at once, so a second stop
     * does nothing.
     */
    public boolean following;
    public boolean pausedWhileFollowing;
    /**
     * Cleared after the dialog is shown, so the warning appears only once until this is set true
     * again.
     */
    public boolean showCompassWarning;
    /**
     * Stores the current device bearing (for camera direction)
     */
    public float bearing;
    public final long animationDuration;
    /**
     * Time in epoch milliseconds of the first fix in the current run of inaccurate fixes. It is
     * null after an accurate fix and after stopFollowing.
     */
    public Long lowAccuracySince;

    public final LifecycleObserver lifecycleObserver;

    public final CompassService.BearingListener bearingListener = new CompassService.BearingListener() {

        @Override
        public void onBearingChanged(float bearing, float distanceTravelled) {
            // Only stored here; the next accurate fix reads it when building the camera update.
            FollowCurrentPositionHandler.this.bearing = bearing;
        }
    };

    public final CompassService.AccuracyListener compassListener =
            new CompassService.AccuracyListener() {
                @Override
                public void onAccuracyChanged(final int accuracy) {
                    // Only accuracy values -1, 0 and 1 raise the dialog; any other value is
                    // ignored.
                    if (showCompassWarning
                            && (accuracy == -1 || accuracy == 0 || accuracy == 1)) {
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.haf_low_compass_accuracy)
                                .setPositiveButton(de.talnolor.android.R.string.haf_ok, DefaultDialogListener.INSTANCE)
                                .show();
                        showCompassWarning = false;
                    }
                }
            };

    public final PositionRequest locationTracker = new PositionRequest(
        new PositionListener() {
            @Override
            public void onStatusChanged(PositionListener.Status status) {
                // Losing the location service ends follow mode.
                if (status == PositionListener.Status.SERVICE_DISCONNECTED) {
                    stopFollowing();
                }
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onPositionChanged(PositionFix fix) {
                // Null fixes and fixes that arrive after following has ended are dropped.
                if (fix == null || !following) {
                    return;
                }

                // With the default maxAccuracy of 50, a fix with accuracy 50 is used and one with
                // 51 counts as inaccurate.
                boolean accuracyIsSufficient = fix.getAccuracy() <= maxAccuracy;
                if (accuracyIsSufficient) {
                    lowAccuracySince = null;
                    // Centres the camera on the fix with the stored bearing, zoom 20 and tilt 90,
                    // animated.
                    CameraUpdate request = new CameraUpdate();
                    request.points = new GeoPoint[]{fix.getPoint()};
                    request.setBearing(bearing);
                    request.setAnimated(true);
                    request.setZoom(20);
                    request.setTilt(90);
                    mapScreen.updateCamera(request);
                } else {
                    // Example: the first inaccurate fix at t=0 records the time; a fix at t=6000
                    // does nothing; a fix at t=7000 stops following and shows the message. An
                    // accurate fix in between resets the run.
                    if (lowAccuracySince == null) {
                        lowAccuracySince = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lowAccuracySince >= 7000) {
                        stopFollowing();
                        mapScreen.showMessage(R.string.haf_location_not_accurate_enough_for_quick_walk);
                    }
                }
            }
        }
    );

    /**
     * Creates a new instance.
     *
     * @param mapScreen              a MapScreen instance to "follow me" on
     * @param context                the context
     * @param route                  the visible map route, if enabled
     * @param recenterCamera         called to recenter the camera
     * @param followingStateListener Callback used to inform when the following state is changed.
     */
    public FollowCurrentPositionHandler(
            final BasicMapScreen mapScreen,
            final Context context,
            final MapRoute route,
            final n.o.a.a<Unit> recenterCamera,
            final Function1<? super Boolean, Unit> followingStateListener) {
        this.mapScreen = mapScreen;
        this.context = context;
        this.route = route;
        this.recenterCamera = recenterCamera;
        this.followingStateListener = (Function1<Boolean, Unit>) followingStateListener;
        this.lifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                if (pausedWhileFollowing) {
                    pausedWhileFollowing = false;
                    recenterCamera.a();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                // Set on every pause, whether or not following was on. The next resume therefore
                // always calls recenterCamera once.
                pausedWhileFollowing = true;
                stopFollowing();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // Unregisters itself, so the observer does not outlive the screen it was added to.
                FollowCurrentPositionHandler.this.mapScreen.getLifecycle().removeObserver(this);
            }
        };

        routeWidth = context.getResources().getDimension(R.dimen.haf_map_route_width);
        routeWidthInFollowMode = context.getResources().getDimension(R.dimen.haf_map_route_width_in_follow_mode);
        animationDuration = context.getResources().getInteger(de.talnolor.android.R.integer.haf_map_animation_duration);

        locationTracker.interval = 100;

        // Registration happens in the constructor, so pause and resume handling starts as soon as
        // the handler exists.
        mapScreen.getLifecycle().addObserver(lifecycleObserver);
    }

    public void stopFollowing() {
        if (!following) {
            return;
        }

        // Cleared before the teardown steps, so a nested or repeated call returns early and any
        // fix still delivered is ignored.
        following = false;
        lowAccuracySince = null;
        followingStateListener.invoke(false);
        recenterCamera.a();

        LocationServiceFactory.get(context).removeRequest(locationTracker);

        MapController mapController = mapScreen.mapController;
        // The controller may not exist yet; in that case resetting the bearing mode is skipped.
        if (mapController != null) {
            mapController.setBearingUpdateMode(BearingUpdateMode.REGULAR);
        }
        CompassService.getInstance(context).removeBearingListener(bearingListener);
        CompassService.getInstance(context).accuracyListeners.remove(compassListener);

        if (route != null) {
            // Animates the route back from the follow-mode width to the normal width over
            // animationDuration.
            HLibKernelStationBoard.animateRouteWidth(route, routeWidthInFollowMode, routeWidth, animationDuration);
        }

        // The marker is reset only when this flag is on; the flag defaults to true.
        if (FeatureConfig.instance.getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)) {
            mapScreen.setPositionMarker(0, 0);
        }
    }
}

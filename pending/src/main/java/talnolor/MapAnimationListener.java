/*
 * When a map animation finishes, posts a FollowStepRunnable for the same tracker and follow state
 * to the tracker's view, to run after 300 ms.
 */
package talnolor;

import de.talnolor.maps.MapAnimationCallback;

public final class MapAnimationListener implements MapAnimationCallback {
    public final MapFollowController.Tracker owner;
    public final MapFollowController.FollowState handler;

    public MapAnimationListener(MapFollowController.Tracker outerThis, MapFollowController.FollowState handler) {
        this.owner = outerThis;
        this.handler = handler;
    }

    @Override
    public final void animationFinished() {
        owner.this$0.view.postDelayed(   new FollowStepRunnable(owner, handler), 300);
    }
}

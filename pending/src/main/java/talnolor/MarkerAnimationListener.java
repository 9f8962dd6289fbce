/*
 * Drives a ProgressDrawable from an animator: each frame recomputes the shared state for the
 * animated fraction, applies it to the drawable and requests a redraw.
 */
package talnolor;

import android.animation.ValueAnimator;

public final class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final ProgressDrawable target;
    public final ProgressDrawable.State state;

    public MarkerAnimationListener(ProgressDrawable target, ProgressDrawable.State state) {
        this.target = target;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails this cast.
        float fraction = (Float) animation.getAnimatedValue();
        ProgressDrawable.updateState(fraction, this.state);
        target.applyProgress(fraction, this.state, false);
        target.invalidateSelf();
    }
}

/*
 * On each animation frame, applies the animator's current value to the helper's view as both X and
 * Y scale, keeping the scaling uniform.
 */
package talnolor;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScaleAnimationHelper holder;

    public ScaleAnimatorListener(ScaleAnimationHelper scaleAnimationHelper) {
        this.holder = scaleAnimationHelper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewAnimationHelper helper = this.holder;
        helper.getClass();
        // The animator must produce Float values; any other type fails here with
        // ClassCastException.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        View view = helper.view;
        view.setScaleX(floatValue);
        view.setScaleY(floatValue);
    }
}

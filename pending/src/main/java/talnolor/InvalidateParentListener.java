/*
 * On every animation frame, invalidates the parent of the view held by the owning UpdateListener's
 * outer controller, so the parent is redrawn as the animation runs.
 */
package talnolor;

import android.animation.ValueAnimator;
import android.view.View;

public final class InvalidateParentListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewUpdateListener owner;

    public InvalidateParentListener(AnimatedViewController.UpdateListener owner, View child) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View parent =
                (View) ((AnimatedViewController.UpdateListener) owner).outer.view.getParent();
        parent.invalidate();
    }
}

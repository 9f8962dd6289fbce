/*
 * Rotates the base view's image through full circles around the center of its parent. The
 * direction comes from the circular animation params, and the time per turn comes from their
 * speed. The params must be set, through setAnimationParams or setAnimationAndDrawable, before the
 * animation is first requested.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsCircular;

public class CircularAnimationView extends AnimationView {

    public static final String TAG = "CircularAnimationView";

    public CircularAnimationView(Context context) {
        super(context);
    }

    public CircularAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Params are stored before the drawable, and setDrawable leaves the image hidden until the
     * animation starts.
     */
    public void setAnimationAndDrawable(final TicketHeaderAnimationParamsCircular pParams, final Drawable pDraw) {
        setAnimationParams(pParams);
        setDrawable(pDraw);
    }

    public void setAnimationParams(final TicketHeaderAnimationParamsCircular pParams) {
        super.setTicketAnimationParams(pParams);
    }

    @Override
    public long calculateAnimationDuration() {
        // Time for one full turn in milliseconds; example: speed 90 gives 360 / 90 * 1000 = 4000
        // ms.
        return (360 / getTicketAnimationParams().getSpeed()) * 1000;
    }

    /**
     * Creates a full-circle rotation, clockwise or counterclockwise depending on the animation params.
     */
    @Override
    public Animation createAnimation() {
        // Delta of degree is 360 to rotate a full circle
        Animation anim = getTicketAnimationParams().isSwitched() ? new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f) :
                new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        return anim;
    }

    @Override
    public TicketHeaderAnimationParamsCircular getTicketAnimationParams() {
        // The cast expects params of the circular type.
        return (TicketHeaderAnimationParamsCircular) super.getTicketAnimationParams();
    }
}

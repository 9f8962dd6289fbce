/*
 * Builds a TranslateAnimation that slides the image across its parent, horizontally when the
 * params' direction is "horizontal" and vertically otherwise, and feeds it the size and timing it
 * needs. createAnimation first rescales the drawable to the view's cross axis, then moves from a
 * negative start fraction, which hides the drawable just before the near edge, to 1.0, past the
 * far edge; isSwitched swaps the two ends. calculateAnimationDuration turns the root view size and
 * the configured speed into milliseconds. applyAnimationParams picks the repeat mode and registers
 * this view as listener, so onAnimationRepeat can swap between the original and a mirrored
 * drawable in "repeat_mirrored" mode. Linear params must be set before any of these run, because
 * each one reads the direction from them.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsLinear;

/**
 * ImageView, that creates animations for tickets.
 * Hereby linear animations are supported.
 */
public class LinearAnimationView extends AnimationView implements Animation.AnimationListener {

    private static final String TAG = "LinearAnimationView";
    /**
     * Compared with the params' direction; any other value is handled as vertical.
     */
    private static final String DIRECTION_HORIZONTAL = "horizontal";

    /**
     * Cached by createMirroredDrawable; onAnimationRepeat compares the shown drawable with these
     * by reference to detect that it was replaced.
     */
    private Drawable mDrawOriginal;
    private Drawable mDrawMirrored;

    /**
     * Tells which of the pair was set last; toggled on each mirrored repeat.
     */
    private boolean mShowingOriginal = true;

    public LinearAnimationView(Context context) {
        super(context);
    }

    public LinearAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A BitmapDrawable yields its own backing bitmap. Other drawables are rendered at their
     * intrinsic size into a new ARGB_8888 bitmap, so they need a positive intrinsic width and
     * height, because Bitmap.createBitmap rejects sizes of zero or less.
     */
    private Bitmap drawableToBitmap (Drawable drawable) {

        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Keeps the shown drawable as the original and builds a flipped copy: left-right for
     * horizontal motion, top-bottom otherwise.
     */
    private void createMirroredDrawable() {

        mDrawOriginal = this.getDrawable();
        Bitmap bitmap = this.drawableToBitmap(this.getDrawable());

        Matrix matrix = new Matrix();
        if (getTicketAnimationParams().getDirection().equals(DIRECTION_HORIZONTAL))
           matrix.preScale(-1, 1);
        else matrix.preScale(1, -1);

        // Creates a new bitmap with the flip matrix applied; the source bitmap is left unchanged.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        mDrawMirrored = new BitmapDrawable(getResources(),bitmap);
    }

    /**
     * @return The width or height of the drawable,
     * depending on the direction of the animation.
     */
    private int getDecisiveDrawableSize(Drawable drawable) {
        // With no drawable the size is 0, so the start offset becomes -0.0 and motion begins at
        // the near edge.
        if (drawable == null){
            return 0;
        }
        if (getTicketAnimationParams().getDirection().equals(DIRECTION_HORIZONTAL)) {
            return drawable.getIntrinsicWidth();
        } else {
            return drawable.getIntrinsicHeight();
        }
    }

    /**
     * @return The width or height of the view,
     * depending on the direction of the animation.
     */
    private int getDecisiveViewSize(View view) {
        if (getTicketAnimationParams().getDirection().equals(DIRECTION_HORIZONTAL)) {
            return view.getWidth();
        } else {
            return view.getHeight();
        }
    }

    private float getMaxAnimationPercent() {
        return 1.0f;
    }

    /**
     * The start is minus the drawable size over the root view size. Example: root width 1080 and
     * drawable width 540 give -0.5, so the image starts half a view width before the edge, fully
     * hidden. A root size of 0 makes this -Infinity, or NaN when the drawable size is also 0.
     */
    private float getMinAnimationPercent() {
        float viewSize = getDecisiveViewSize(getRootView());
        float drawableSize = getDecisiveDrawableSize(getImageView().getDrawable());
        float minpercentage = -(drawableSize / viewSize);
        return minpercentage;
    }

    @Override
    public Animation createAnimation() {
        LogCat.v(TAG, "createAnimation()");
        // Runs before the start offset is computed, because both read the drawable from
        // getImageView() and the offset has to use the scaled size.
        scaleDrawable();

        Animation animation = null;

        float animationPercentMin = getMinAnimationPercent();
        float animationPercentMax = getMaxAnimationPercent();

        // Only the moving axis gets the min and max fractions; the other axis stays at 0.
        if (getTicketAnimationParams().getDirection().equals(DIRECTION_HORIZONTAL)) {

            /*
             * Execute horizontal Translation, switch min/max value if Direction is positive or
             * negative.
             */
            if (getTicketAnimationParams().isSwitched()) {
                // Switched runs from max to min. For example, 1.0 to -0.5 enters from the right
                // edge and leaves past the left edge.
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, animationPercentMax, Animation.RELATIVE_TO_PARENT, animationPercentMin,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, animationPercentMin, Animation.RELATIVE_TO_PARENT, animationPercentMax,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            }


        } else {

            /*
             * Execute vertical Translation, switch min/max value if direction is positive or
             * negative.
             */
            if (getTicketAnimationParams().isSwitched()) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, animationPercentMax, Animation.RELATIVE_TO_PARENT, animationPercentMin);

            } else {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, animationPercentMin, Animation.RELATIVE_TO_PARENT, animationPercentMax);
            }

        }
        return animation;
    }

    @Override
    public TicketHeaderAnimationParamsLinear getTicketAnimationParams() {
        // The cast expects the stored params to be the linear type, as setAnimationParams
        // supplies; any other type throws ClassCastException.
        return (TicketHeaderAnimationParamsLinear) super.getTicketAnimationParams();
    }

    /**
     * Calculates the Duration for the linear Animation
     */
    @Override
    public long calculateAnimationDuration() {
        // LOGIC Time = distance / speed
        // Use decisive Size instead of the distance.
        float distance = getDecisiveViewSize(getRootView());

        // given speed in dip
        float speedDif = GraphicUtils.convertDipToPix(getTicketAnimationParams().getSpeed(), getContext());
        LogCat.v(TAG, "getAnimationDuration() distance: " + distance + " Pixel   => dip: ");

        // distance (pixel) / speed (pixel per sec) = time in sec
        float dif = distance / speedDif;
        LogCat.v(TAG, "getAnimationDuration() dif: " + dif);
        // cast to millisec
        int duration = (int) (dif * 1000);
        // One root view size is used as the distance. Example: if the speed converts to 300 px per
        // second, a width of 1080 px gives dif 3.6 and a duration of 3600 ms; the int cast drops
        // fractions of a millisecond.
        LogCat.v(TAG, "getAnimationDuration() calculated Duration: " + duration);
        return duration;
    }

    @Override
    public void applyAnimationParams(Animation animation) {
        super.applyAnimationParams(animation);

        LogCat.v(TAG, "applyAnimationParams");
        // "repeat" jumps back to the start. Every other mode, "repeat_mirrored" included, runs
        // back and forth with REVERSE.
        if (getTicketAnimationParams().getMode().equals("repeat")) {
            animation.setRepeatMode(Animation.RESTART);
        } else {
            animation.setRepeatMode(Animation.REVERSE);
        }

        // This registration is what lets onAnimationRepeat do the mirroring.
        animation.setAnimationListener(this);
    }

    private void scaleDrawable() {
        LogCat.v(TAG, "scaleDrawable()");

        Drawable drawable = getImageView().getDrawable();
        if (drawable == null) {
            return;
        }

        float aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

        int newWidth = 0;
        int newHeight = 0;

        if (getTicketAnimationParams().getDirection().equals(DIRECTION_HORIZONTAL)) {
            /*
             * horizontal translation -> resize drawable to the height of the
             * imageview with respect to aspect ratio
             */
            newHeight = getHeight();
            // Example for horizontal motion: view height 200 and a 400x100 drawable give an aspect
            // ratio of 4, so the drawable becomes 800x200.
            newWidth = (int) (newHeight * aspectRatio);
        } else {
            /*
             * else resize drawable to the width of the imageview with
             * respect to aspect ratio
             */
            newWidth = getWidth();
            newHeight = (int) (newWidth / aspectRatio);
        }

        // Skips scaling when the view has no size yet, because createScaledBitmap needs positive
        // dimensions.
        if (newWidth <= 0 || newHeight <= 0){
            return;
        }

        LogCat.v(TAG,"scaleDrawable() new Size: "+newWidth+" x "+newHeight+" Pixel (WxH)");

        // Assumes a BitmapDrawable; any other drawable type throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        Drawable newDrawable = new BitmapDrawable(getResources(), bitmap);

        // Replaces the shown drawable, so a later createAnimation scales this already scaled
        // bitmap again.
        setDrawable(newDrawable);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogCat.v(TAG," onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (getTicketAnimationParams().getMode().equals("repeat_mirrored")) {
            LogCat.v(TAG," onAnimationRepeat mirroring now");
            // Built lazily on the first repeat and rebuilt whenever the shown drawable changes.
            Drawable current = this.getDrawable();
            if(current != mDrawOriginal && current != mDrawMirrored){
                createMirroredDrawable();
                // Set to true here so that the toggle below shows the new mirrored copy on this
                // same repeat.
                mShowingOriginal = true;
            }
            mShowingOriginal = !mShowingOriginal;
            if(mShowingOriginal){
                setDrawable(mDrawOriginal);
            } else {
                setDrawable(mDrawMirrored);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LogCat.v(TAG," onAnimationStart");
    }

    /**
     * Applies animation and drawable parameters.
     *
     * @param animationParams animation params
     * @param drawable        drawable
     */
    public void setAnimationAndDrawable(final TicketHeaderAnimationParamsLinear animationParams,
                                        final Drawable drawable) {
        this.setAnimationParams(animationParams);
        this.setDrawable(drawable);
    }

    /**
     * Applies the animation parameters.
     *
     * @param animationParams Updated animation parameters
     */
    public void setAnimationParams(final TicketHeaderAnimationParamsLinear animationParams) {
        super.setTicketAnimationParams(animationParams);
    }
}

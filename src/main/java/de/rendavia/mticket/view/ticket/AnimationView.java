/*
 * Abstract base for a view that loops an animation on one inflated image. Subclasses supply the
 * animation and its duration. The base creates the animation lazily, makes it repeat forever with
 * a linear interpolator, and starts it 200 ms after the view gets a non-zero size. Until that
 * start the image stays hidden.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParams;
import de.tickeos.mobile.android.R;

public abstract class AnimationView extends LinearLayout {

    public static final String TAG = "AnimationView";
    private View mRootView;
    private ImageView mImage;
    private TicketHeaderAnimationParams mAnimationParams;
    private Drawable mDraw;
    private Animation mAnim;
    private final Interpolator mInterpolator = new LinearInterpolator();

    public AnimationView(Context context) {
        super(context);
        init();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // layout is inflated, assign fields to components
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.eos_ms_night_rider_layout, this);
        mImage = mRootView.findViewById(R.id.night_rider_img);
    }

    public void applyAnimationParams(final Animation pAnim) {
        if (pAnim != null) {
            LogCat.v(TAG, "applyAnimationParams");
            // The duration comes from the subclass and may rely on animation params set before the
            // animation is first requested.
            pAnim.setDuration(calculateAnimationDuration());
            pAnim.setRepeatCount(Animation.INFINITE);
            pAnim.setInterpolator(getInterpolator());
        }
    }

    public Drawable getDrawable() {
        return mDraw;
    }

    public ImageView getImageView() {
        return mImage;
    }

    /**
     * Default Interpolator for linear movement.
     *
     * @return Interpolator
     */
    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public TicketHeaderAnimationParams getTicketAnimationParams() {
        return mAnimationParams;
    }

    public Animation getViewAnimation() {
        LogCat.v(TAG, "getViewAnimation()");
        // The animation is built and configured once, so params changed later are not applied to
        // it.
        if (mAnim == null) {
            mAnim = createAnimation();
            applyAnimationParams(mAnim);
        }
        return mAnim;
    }

    /**
     * Starts the animation shortly after the view got a size.
     *
     * @param w Width
     * @param h Height
     * @param oldw Previous Width
     * @param oldh Previous Height
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each resize to a positive size posts another start; startAnimationView clears the
        // running animation, so the posts restart it rather than stack.
        if (w > 0 && h > 0) {
            Handler useCaseHandler = new Handler(Looper.getMainLooper());
            useCaseHandler.postDelayed(() -> {
                LogCat.v(TAG, "Handler startAnimationView postDelayed");
                startAnimationView();
            }, 200);
        }
    }

    @Override
    public void setAnimation(final Animation pAnim) {
        // An animation stored here is returned by getViewAnimation as is, without the duration,
        // repeat or interpolator settings, which are applied only when that method creates one.
        mAnim = pAnim;
    }

    public void setDrawable(final Drawable pDraw) {
        mDraw = pDraw;
        getImageView().setImageDrawable(mDraw);
        // The image stays hidden until startAnimationView makes it visible.
        getImageView().setVisibility(INVISIBLE);
    }

    public void setTicketAnimationParams(final TicketHeaderAnimationParams pParams) {
        mAnimationParams = pParams;
    }

    public void startAnimationView() {
        LogCat.v(TAG, "startAnimationView");
        getImageView().setVisibility(VISIBLE);
        getImageView().clearAnimation();
        final Animation anim = getViewAnimation();
        getImageView().startAnimation(anim);
    }

    public abstract long calculateAnimationDuration();

    public abstract Animation createAnimation();
}

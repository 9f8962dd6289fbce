/*
 * Draws a blurred drop shadow behind its children, shaped like a ticket with a semicircular notch
 * cut into the left edge. createAssets runs three steps in order: createCanvas allocates an
 * alpha-only bitmap the size of the view, drawPath builds the outline, and generateShadow paints
 * the outline into the bitmap and blurs it with RenderScript. The assets are rebuilt in init and
 * on every size change, and onDraw only copies the finished bitmap. The margins and the blur
 * radius all come from the shadow-width attribute.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import de.tickeos.mobile.android.R;

public class TicketBackground extends RelativeLayout {
    /**
     * Multiplied by display density in init, so at density 2 the notch radius is 33 px.
     */
    private static final float SCALLOP_RADIUS_PX = 16.5f;
    private static final String TAG = "TicketBackground";
    private Canvas mCanvas;
    private Path mPath;
    private int mScallopRadiusScaled;
    private Bitmap mShadow;
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copied from mTopMargin in init; ScriptIntrinsicBlur accepts only 1 to 25.
     */
    private int mShadowBlurRadius = 0;
    private int mTopMargin = 0;
    private int mLeftMargin = 0;
    private int mRightMargin = 0;
    private int mBottomMargin = 0;
    /**
     * Subtracted from the height used to centre the notch vertically.
     */
    private int mStatusAreaHeight;

    /**
     * Reads no attributes, so every margin and the blur radius stay 0 and generateShadow takes its
     * logging branch.
     */
    public TicketBackground(Context context) {
        super(context);
        init();
    }

    public TicketBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips onDraw by default; this enables it so the shadow bitmap is
        // painted.
        setWillNotDraw(false);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.eos_ms_TicketBackground, 0, 0);
        try {
            // Read in pixels and truncated to int; defaults to 1 px when the attribute is absent.
            this.mTopMargin = (int) ta.getDimension(R.styleable.eos_ms_TicketBackground_eos_ms_cardShadowWidth, 1.0f);
            this.mBottomMargin = (int) ta.getDimension(R.styleable.eos_ms_TicketBackground_eos_ms_cardShadowBottom, 1.0f);
            this.mStatusAreaHeight = (int) ta.getDimension(R.styleable.eos_ms_TicketBackground_eos_ms_statusAreaHeight, 1.0f);
        } finally {
            ta.recycle();
        }
        init();
    }

    private void createCanvas() {
        int w = getWidth();
        int h = getHeight();
        // Skips the 0×0 size a view has before layout, leaving mCanvas null so generateShadow does
        // nothing.
        if (w * h > 0) {
            this.mShadow = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            this.mCanvas = new Canvas(this.mShadow);
        }
    }

    /**
     * Pushes the left and right edges out by a third of the shadow width and the bottom edge down
     * by two thirds. With mTopMargin 12, offset is 4 and the helper is 8. For height 200, status
     * area 40 and bottom margin 12, ticketHeight2 is 136, so the notch centre sits at 68+12+8=88.
     * With a radius of 33 the notch spans 55 to 121. Despite its name, scallopTopY is the notch's
     * lower end.
     */
    private void drawPath() {
        float offset = this.mTopMargin / 3.0f;
        float shadowLateralOffsetHelper = this.mTopMargin / 1.5f;
        int ticketHeight = (getHeight() - this.mStatusAreaHeight) - this.mTopMargin;
        int bottomMargin = this.mBottomMargin;
        int ticketHeight2 = ticketHeight - bottomMargin;
        float left = this.mLeftMargin - offset;
        float right = (getWidth() - this.mRightMargin) + offset;
        float top = (this.mTopMargin - 0.0f) + 0.0f;
        float bottom = ((getHeight() - bottomMargin) + shadowLateralOffsetHelper) - 0.0f;
        float scallopCenterX = left;
        float scallopTopY = ((((ticketHeight2 / 2.0f) + this.mTopMargin) + this.mScallopRadiusScaled) + shadowLateralOffsetHelper) - 0.0f;
        this.mPath = new Path();
        this.mPath.reset();
        this.mPath.moveTo(left, top);
        this.mPath.lineTo(right, top);
        this.mPath.lineTo(right, bottom);
        this.mPath.lineTo(left, bottom);
        this.mPath.lineTo(scallopCenterX, scallopTopY);
        int scallopRadius = this.mScallopRadiusScaled;
        int scallopTopScaled = (int) ((((ticketHeight2 / 2.0f) + this.mTopMargin) - scallopRadius) + shadowLateralOffsetHelper);
        RectF oval = new RectF((int) (left - scallopRadius), scallopTopScaled, (int) (left + scallopRadius), (int) scallopTopY);
        // Sweeps −180° from the oval's bottom point through its rightmost point to its top point,
        // so the arc bulges into the ticket and carves out the notch.
        this.mPath.arcTo(oval, 90.0f, -180.0f, false);
        this.mPath.lineTo(left, top);
        this.mPath.close();
    }

    private void generateShadow() {
        if (this.mCanvas != null) {
            // Paints the sharp outline first; the blur below then softens it in place.
            this.mCanvas.drawPath(this.mPath, this.mShadowPaint);
            RenderScript rs = RenderScript.create(getContext());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, this.mShadow);
            Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            int blurRadius = this.mShadowBlurRadius;
            // If the radius is outside the range, the blur still runs with the script's own radius
            // and only a log entry records it.
            if (blurRadius > 0 && blurRadius <= 25) {
                script.setRadius(blurRadius);
            } else {
                Log.e(TAG, "generateShadow() ERROR: something is wrong with mShadowBlurRadius " + this.mShadowBlurRadius);
            }
            script.setInput(tmpIn);
            script.forEach(tmpOut);
            // The blurred result overwrites the sharp path in the same bitmap.
            tmpOut.copyTo(this.mShadow);
            tmpIn.destroy();
            tmpOut.destroy();
            script.destroy();
        }
    }

    /**
     * The order is required: the path needs no canvas, but generateShadow needs both the canvas
     * and the path.
     */
    public void createAssets() {
        createCanvas();
        drawPath();
        generateShadow();
    }

    /**
     * Derives the side margins and the blur radius from mTopMargin, so it must run after the
     * attribute reads. The SRC_IN filter with black turns every drawn pixel black while keeping
     * its alpha.
     */
    public void init() {
        // Alpha 51 gives a shadow at 20% opacity.
        this.mShadowPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        this.mShadowPaint.setAlpha(51);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.mLeftMargin = this.mTopMargin;
        this.mRightMargin = this.mLeftMargin;
        this.mScallopRadiusScaled = (int) (getContext().getResources().getDisplayMetrics().density * SCALLOP_RADIUS_PX);
        this.mShadowBlurRadius = this.mTopMargin;
        // When called from a constructor the size is still 0, so the real shadow is first built in
        // onSizeChanged.
        createAssets();
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createAssets();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mShadow != null) {
            // Drawn at the origin in onDraw, so the children are drawn over it.
            canvas.drawBitmap(this.mShadow, 0.0f, 0.0f, null);
        }
    }
}

/*
 * Holds the look of one calendar item: fill, text and stroke colors, stroke width, corner shape
 * and insets. fromStyle reads these from a style resource through the MaterialCalendarItem
 * attributes. applyTo turns them into the TextView's background, a ripple over a shaped and
 * stroked fill wrapped in the stored insets, and also sets the view's text color.
 */
package talnolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.R;

import java.util.WeakHashMap;

public final class CalendarItemStyle {
    public final Rect insets;
    public final ColorStateList fillColor;
    public final ColorStateList strokeColor;
    public final int strokeWidth;
    public final ShapeModel shape;
    public final ColorStateList textColor;

    /**
     * Each inset side is passed to ExceptionUtils3.checkNonNegative before any field is stored.
     */
    public CalendarItemStyle(ColorStateList fillColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth, ShapeModel cornerSize, Rect insets) {
        ExceptionUtils3.checkNonNegative(insets.left);
        ExceptionUtils3.checkNonNegative(insets.top);
        ExceptionUtils3.checkNonNegative(insets.right);
        ExceptionUtils3.checkNonNegative(insets.bottom);
        this.insets = insets;
        this.textColor = textColor;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shape = cornerSize;
    }

    public static CalendarItemStyle fromStyle(int styleResId, Context context) {
        // A zero style id is refused through checkArgument with this message before any attribute
        // is looked up.
        ExceptionUtils3.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray attributes = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        // Missing inset attributes default to 0. getDimensionPixelOffset truncates fractional
        // pixels instead of rounding them.
        Rect rect = new Rect(attributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0), attributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0), attributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0), attributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0));
        ColorStateList fillColor = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor = MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCalendarItem_itemStrokeColor);
        // getDimensionPixelSize rounds, and it turns any nonzero dimension into at least one
        // pixel. An absent attribute gives a stroke width of 0.
        int dimensionPixelSize = attributes.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        // The shape combines the appearance resource with its overlay. A FixedCornerSize of 0
        // serves as the default corner size.
        ShapeModel.Builder builder = ShapeModel.builder(context, attributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearance, 0), attributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0), new FixedCornerSize(0));
        ShapeModel shape = new ShapeModel(builder);
        // The TypedArray is recycled only after every value has been read from it, because it may
        // not be read once recycled.
        attributes.recycle();
        return new CalendarItemStyle(fillColor, textColor, strokeColor, dimensionPixelSize, shape, rect);
    }

    public final void applyTo(TextView textView) {
        // Both drawables get the same shape. The background carries fill and stroke, while the
        // mask only bounds where the ripple draws.
        ShapedDrawable background = new ShapedDrawable();
        ShapedDrawable mask = new ShapedDrawable();
        background.setShapeAppearanceModel(this.shape);
        mask.setShapeAppearanceModel(this.shape);
        background.setFillColor(this.fillColor);
        float f = (float) this.strokeWidth;
        // The width is written directly into the drawable state, so invalidateSelf is needed for
        // the new stroke to be drawn.
        background.drawableState.strokeWidth = f;
        background.invalidateSelf();
        ColorStateList colorStateList = this.strokeColor;
        ShapedDrawable.DrawableState state = background.drawableState;
        // The color is swapped only when the list instance differs. onStateChange with the current
        // state then resolves it to a concrete color.
        if (state.strokeColor != colorStateList) {
            state.strokeColor = colorStateList;
            background.onStateChange(background.getState());
        }
        textView.setTextColor(this.textColor);
        // The ripple color is the text color with alpha 30 out of 255, so the press highlight
        // follows the text tint.
        RippleDrawable rippleDrawable = new RippleDrawable(this.textColor.withAlpha(30), background, mask);
        Rect rect = this.insets;
        // The inset wrapper, not the ripple itself, becomes the background, so the stored insets
        // leave space around both the ripple and the fill.
        InsetDrawable insetDrawable = new InsetDrawable(rippleDrawable, rect.left, rect.top, rect.right, rect.bottom);
        WeakHashMap<View, ViewState> stateMap = ViewSupport.stateMap;
        ViewSupport.impl.setBackground(textView, insetDrawable);
    }
}

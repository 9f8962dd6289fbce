/*
 * Draws a divider drawable below every visible RecyclerView child and spaces items vertically.
 * getItemOffsets writes the vertical padding into each child's top and bottom margins. onDraw
 * places the divider just under each child's bottom margin, inset by the horizontal padding on
 * both sides. The divider is the theme's listDivider or a drawable resource passed in.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.tickeos.mobile.android.R;

import androidx.core.content.ContextCompat;

/**
 * Simple class to depict separator line between product list elements.
 * is used to visualize the separator line in between all the products.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so obtainStyledAttributes puts the theme's listDivider at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final float paddingHorizontal;
    private final float paddingVertical;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // A TypedArray must be recycled once read; the drawable is already held in divider.
        styledAttributes.recycle();
        paddingHorizontal = context.getResources().getDimension(R.dimen.eos_ms_tickeos_product_list_divider_padding_horizontal);
        paddingVertical = context.getResources().getDimension(R.dimen.eos_ms_tickeos_product_list_divider_padding_vertical);
    }

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
        paddingHorizontal = context.getResources().getDimension(R.dimen.eos_ms_tickeos_product_list_divider_padding_horizontal);
        paddingVertical = context.getResources().getDimension(R.dimen.eos_ms_tickeos_product_list_divider_padding_vertical);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This sets the child's margins instead of filling outRect, so the spacing is applied as
        // layout margins. The cast requires MarginLayoutParams, which RecyclerView.LayoutParams
        // extends. Example: a padding of 8.7 px becomes margins of 8 because the int cast
        // truncates.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = layoutParams.bottomMargin = (int) paddingVertical;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int widthLeft = (int) paddingHorizontal;
        // Example: a width of 1080 with a padding of 32 gives a divider running from x 32 to x
        // 1048.
        final int widthRight = parent.getWidth() - widthLeft;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the bottom margin places the divider in the gap that margin opens,
            // with the drawable's own intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(widthLeft, top, widthRight, bottom);
            divider.draw(canvas);
        }
    }
}

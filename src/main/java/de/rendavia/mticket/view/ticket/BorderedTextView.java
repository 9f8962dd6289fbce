/*
 * Text view that hands its size to its border strategy on every size change and lets the strategy
 * draw after the text, so the border lies on top of the text.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text of the ticket header with a border that its strategy draws.
 */
public class BorderedTextView extends AppCompatTextView {

    private final IBorderStrategy mBorderStrategy;

    public BorderedTextView(Context context, IBorderStrategy borderStrategy) {
        super(context);
        mBorderStrategy = borderStrategy;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Passed after the superclass call and before the next draw at the new size.
        mBorderStrategy.setDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBorderStrategy.drawBorder(canvas);
    }
}

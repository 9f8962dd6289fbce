package de.rendavia.mticket.view.ticket;

import android.graphics.Canvas;

/**
 * Draws the border of a ticket header view; the view hands its size over before drawing.
 */
public interface IBorderStrategy {

    void drawBorder(Canvas canvas);

    void setDimension(int width, int height);
}

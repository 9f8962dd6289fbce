/*
 * Declares a bitmap drawing contract: configure bitmap, radius and alpha, then draw to a Canvas or
 * at coordinates.
 */
package talnolor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface ShadowRenderer {

    float getScale();

    void setBitmap(Bitmap bitmap);

    void setRadius(int radius);

    void setAlpha(int alpha);

    void drawTo(Canvas canvas, Bitmap bitmap);

    void drawBitmapAt(Bitmap bitmap, float x, float y);

    int getWidth();

    int getHeight();
}

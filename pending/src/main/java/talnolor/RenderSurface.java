/*
 * Declares what a drawing surface offers: attaching a draw block, configuring layout and transform
 * values, drawing to a canvas, visibility checks, seeking and timing, styling and pausing.
 */
package talnolor;

public interface RenderSurface {
    void attach(DrawBlock drawBlock, Function1 function1);

    void configure(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, long j, LayerShape shape, boolean z, long j2, long j3, int i, TextDirection textDirection, TextLayoutConfig textLayoutConfig);

    void draw(DrawCanvas canvas);

    void invalidate();

    boolean isVisible(long j);

    void reset();

    void seek(long j);

    void setStyle(SurfaceStyle style, boolean z);

    void setTime(long j);

    long getPosition(long j, boolean z);

    void pause();
}

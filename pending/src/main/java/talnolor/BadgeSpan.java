/*
 * Replaces a span of text with a badge drawn by the span's own BadgeRenderer. getSize sets the
 * renderer's text size from the paint and reports the width and line metrics. draw then measures
 * again and paints the text, plus the optional icon, inside a reused bounds rectangle, so it
 * relies on the text size that getSize last set.
 */
package talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public final class BadgeSpan extends ReplacementSpan {
    /**
     * Overwritten on every draw call and shared across calls.
     */
    public final RectF bounds = new RectF();
    public final BadgeRenderer.Icon icon;
    public final BadgeRenderer renderer;

    public BadgeSpan(Context context, BadgeRenderer.Style style, BadgeRenderer.Icon icon) {
        this.icon = icon;
        this.renderer = new BadgeRenderer(context, style);
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subSequence = text.subSequence(start, end);
        BadgeRenderer badgeRenderer = this.renderer;
        float right = badgeRenderer.measure(start, end, text) + x;
        this.bounds.set(x, top, right, bottom);
        badgeRenderer.drawText(canvas, subSequence, this.bounds);
        BadgeRenderer.Icon badgeIcon = this.icon;
        if (badgeIcon != null) {
            // The icon is anchored at the badge's right and top edges.
            badgeRenderer.drawIcon(canvas, badgeIcon, this.bounds.right, this.bounds.top);
        }
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        float textSize = paint.getTextSize();
        BadgeRenderer badgeRenderer = this.renderer;
        badgeRenderer.setTextSize(textSize);
        // Metrics may be null. When given, they are set so the line fits the badge; for example,
        // ascent() 10 and height() 30 give top and ascent -10, and bottom and descent 20.
        if (fontMetricsInt != null) {
            int round = Math.round(-badgeRenderer.ascent());
            fontMetricsInt.ascent = round;
            fontMetricsInt.top = round;
            int bottom = Math.round(badgeRenderer.height() + round);
            fontMetricsInt.bottom = bottom;
            fontMetricsInt.descent = bottom;
        }
        return Math.round(badgeRenderer.measure(start, end, text));
    }
}

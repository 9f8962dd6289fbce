/*
 * Draws an emoji glyph. It picks a paint, applying the draw state of any other character styles in
 * the span range to a reused copy of the given paint. It fills the background colour when one is
 * set, then draws the glyph's two chars with the emoji typeface and restores the paint's typeface.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Draws an emoji glyph with the emoji typeface, filling the span's background colour first.
 */
public final class TypefaceSpanDrawer extends EmojiSpanBase {
    /**
     * Copy of the paint, created on first need for text with other spans and reused on later draws
     * so no paint is allocated each time.
     */
    public TextPaint textPaint;

    @Override
    public final void draw(Canvas canvas, @SuppressLint("UnknownNullness") CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = null;
        if (text instanceof Spanned) {
            CharacterStyle[] spans = ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            // With no spans, or only this one, the given paint is used directly if it is a
            // TextPaint.
            if (spans.length == 0 || (spans.length == 1 && spans[0] == this)) {
                if (paint instanceof TextPaint) {
                    textPaint = (TextPaint) paint;
                }
            } else {
                if (this.textPaint == null) {
                    this.textPaint = new TextPaint();
                }
                TextPaint textPaint2 = this.textPaint;
                textPaint2.set(paint);
                for (CharacterStyle updateMeasureState : spans) {
                    // Only draw state is applied to the copy, so metric-affecting spans are left
                    // out.
                    if (!(updateMeasureState instanceof MetricAffectingSpan)) {
                        updateMeasureState.updateDrawState(textPaint2);
                    }
                }
                textPaint = this.textPaint;
            }
        } else {
            if (paint instanceof TextPaint) {
                textPaint = (TextPaint) paint;
            }
        }
        // A bgColor of zero means no background. Colour and style are restored after the fill so
        // the glyph is drawn with the original settings.
        if (textPaint != null && textPaint.bgColor != 0) {
            float measureText = x + width;
            int color = textPaint.getColor();
            Paint.Style style = textPaint.getStyle();
            textPaint.setColor(textPaint.bgColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, (float) top, measureText, (float) bottom, textPaint);
            textPaint.setStyle(style);
            textPaint.setColor(color);
        }
        // fails if EmojiCompat has not been set up
        EmojiCompat.get();
        Paint textPaint3 = textPaint;
        // Falls back to the given paint when no TextPaint was found.
        if (textPaint == null) {
            textPaint3 = paint;
        }
        EmojiGlyph glyph = this.glyph;
        MetadataRepo repo = glyph.repo;
        Typeface emojiTypeface = repo.mTypeface;
        Typeface typeface = textPaint3.getTypeface();
        textPaint3.setTypeface(emojiTypeface);
        // Each glyph takes two chars in the repo's char array, so glyph index 3 draws chars 6 and
        // 7.
        canvas.drawText(repo.mEmojiCharArray, glyph.index * 2, 2, x, (float) y, textPaint3);
        // Restoring the typeface leaves the caller's paint as it was before this draw.
        textPaint3.setTypeface(typeface);
    }

    protected TypefaceSpanDrawer() {
        super(null);
    }
}

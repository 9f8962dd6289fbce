/*
 * Integer animation property that reads and writes a Drawable's alpha through one shared INSTANCE.
 * Targets must be Drawable and values must be Integer, or the casts fail.
 */
package talnolor;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property {
    public static final DrawableAlphaProperty INSTANCE = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        new WeakHashMap<>();
    }

    @Override
    public final Object get(Object drawable) {
        return Integer.valueOf(((Drawable) drawable).getAlpha());
    }

    @Override
    public final void set(Object drawable, Object alpha) {
        ((Drawable) drawable).setAlpha(((Integer) alpha).intValue());
    }
}

package talnolor;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

/**
 * Exposes a Drawable's alpha (0–255) as an Integer property for animators. One shared INSTANCE
 * serves all drawables.
 */
public final class DrawableAlphaProperty extends Property {
    public static final DrawableAlphaProperty INSTANCE = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        new WeakHashMap<>();
    }

    @Override
    public final Object get(Object obj) {
        // Throws ClassCastException for targets that are not Drawables.
        return Integer.valueOf(((Drawable) obj).getAlpha());
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((Drawable) obj).setAlpha(((Integer) obj2).intValue());
    }
}

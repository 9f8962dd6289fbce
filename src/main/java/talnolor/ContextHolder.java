/*
 * Wraps a single Android Context given at construction in a final field.
 */
package talnolor;

import android.content.Context;

/**
 * Holds a {@link Context}.
 */
public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

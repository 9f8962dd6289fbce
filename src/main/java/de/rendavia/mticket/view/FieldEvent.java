/*
 * Carries one field event: an action string, an optional source ViewType, an int scope that
 * defaults to global, and an optional extras Bundle. initExtras creates the extras lazily.
 * toString shows the scope by name and only whether extras exist.
 */
package de.rendavia.mticket.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * Event of a field with an optional source view, action, scope and extras.
 */
public class FieldEvent {

    /**
     * Known scope values; setScope accepts any int, and unknown ones are printed as their number.
     */
    public static final int SCOPE_GLOBAL = 0;
    public static final int SCOPE_SUBPRODUCT = 1;

    private int mScope = SCOPE_GLOBAL;
    private String mAction;
    private ViewType mSource;
    private Bundle mExtras;

    public FieldEvent() {
    }

    public FieldEvent(String action) {
        mAction = action;
    }

    public FieldEvent(ViewType source) {
        mSource = source;
    }

    public FieldEvent(ViewType source, String action) {
        mSource = source;
        mAction = action;
    }

    private String scopeToString(int scope) {
        // Example: scope 1 gives "SUBPRODUCT", while scope 5 has no case and gives "5".
        switch (scope) {
            case SCOPE_GLOBAL:
                return "GLOBAL";
            case SCOPE_SUBPRODUCT:
                return "SUBPRODUCT";
        }

        return Integer.toString(scope);
    }

    public String getAction() {
        return mAction;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public int getScope() {
        return mScope;
    }

    public ViewType getSource() {
        return mSource;
    }

    public Bundle initExtras() {
        // Returns the existing Bundle when there is one, so repeated calls add to the same extras
        // instead of replacing them.
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        return mExtras;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public void setScope(int scope) {
        mScope = scope;
    }

    @NonNull
    @Override
    public String toString() {
        // The source is left out, and extras are shown only as a marker, not by their contents.
        return "FieldEvent{"
                + "scp=" + scopeToString(mScope)
                + ", act='" + mAction + '\''
                + ", " + (mExtras != null ? "(has extras)}" : "}");
    }
}

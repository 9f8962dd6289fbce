/*
 * Transition set whose two constructors both run initTransitions. That method calls W with 1 and
 * then passes V three new objects in a fixed order: f with 2, then a, then f with 1.
 */
package talnolor;

import android.content.Context;
import android.util.AttributeSet;

public final class SceneTransitionSet extends androidx.transition.q {
    public SceneTransitionSet() {
        initTransitions();
    }

    public final void initTransitions() {
        this.W(1);
        this.V(new androidx.transition.f(2));
        this.V(new androidx.transition.a());
        this.V(new androidx.transition.f(1));
    }

    public SceneTransitionSet(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTransitions();
    }
}

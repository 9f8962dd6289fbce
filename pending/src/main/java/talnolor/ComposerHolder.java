/*
 * Static helpers around a ComposeHost: they read its key hash, throw the invalid-applier error,
 * and build a composition context.
 */
package talnolor;

public final class ComposerHolder {

    public static final int currentKeyHash(ComposeHost composer) {
        ComposerStatics.Marker marker = ComposerStatics.marker;
        return composer.getKeyHash();
    }

    public static final void throwInvalidApplier() {
        throw new IllegalStateException("Invalid applier");
    }

    /**
     * Builds a composition context for the current composer inside its own group.
     */
    public static final CompositionParent currentCompositionContext(ComposeHost composer) {
        // The context is built between startGroup and endGroup with a fixed key, so the group is
        // closed before the ChildContext is returned as the CompositionParent.
        composer.startGroup(-1165786124);
        ComposerStatics.Marker marker = ComposerStatics.marker;
        ComposeHostImpl.ChildContext context = composer.buildContext();
        composer.endGroup();
        return context;
    }
}

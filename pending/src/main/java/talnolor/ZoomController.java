/*
 * Contract for a zoomable scroll target: it reports its zoom state, scales values, and runs scroll
 * blocks at a given MutatePriority. isEnabled and isZoomable default to true.
 */
package talnolor;

public interface ZoomController {
    default boolean isEnabled() {
        return true;
    }

    default boolean isZoomable() {
        return true;
    }

    boolean isZoomedIn();

    Object runScoped(MutatePriority priority, Function2<? super ScrollScope, ? super Continuation<? super Unit>, ? extends Object> block, Continuation<? super Unit> continuation);

    float scale(float f);

    /**
     * Runs a block at MutatePriority.Default for callers that need no priority of their own.
     */
    static Object runDefault(ZoomController controller, Function2 block, Continuation continuation) {
        return controller.runScoped(MutatePriority.Default, block, continuation);
    }
}

/*
 * Suspend lambda of three arguments that only completes. invoke builds a fresh instance from the
 * third argument, the continuation, runs it at once and ignores the other two arguments.
 */
package talnolor;

@DebugMetadata(c = "androidx.compose.foundation.gestures.DraggableKt$draggable$1", f = "Draggable.kt", l = {}, m = "invokeSuspend")
public final class DraggableLambda extends SuspendLambda implements Function3 {

    public DraggableLambda(Continuation<? super DraggableLambda> continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return new DraggableLambda((Continuation) p3).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrow if the resumed value is a failure; otherwise complete with Unit.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}

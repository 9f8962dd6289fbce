/*
 * Shared empty Continuation array, so callers needing no listeners reuse one instance.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EmptyCallbacks {
    public static final Continuation<Unit>[] EMPTY_LISTENERS = new Continuation[0];
}

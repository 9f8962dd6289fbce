/*
 * Receives values through emit, which takes a value and a coroutine Continuation.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ValueEmitter<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}

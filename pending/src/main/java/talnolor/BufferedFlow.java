/*
 * Declares a flow that can be rebuffered with a context, buffer size and overflow policy, and adds
 * a static helper that fills in defaults before calling buffer.
 */
package talnolor;

public interface BufferedFlow<T> extends Flow<T> {
    Flow<T> buffer(CoroutineContext context, int bufferSize, BufferOverflow onBufferOverflow);

    final class DefaultImpls {
        public static Flow buffer$default(BufferedFlow bufferedFlow, BaseCoroutineContext context, int bufferSize, BufferOverflow onBufferOverflow, int mask) {
            if ((mask & 2) != 0) {
                bufferSize = -3;
            }
            if ((mask & 4) != 0) {
                onBufferOverflow = BufferOverflow.SUSPEND;
            }
            // Mask bit 1 selects the empty context, bit 2 selects size -3 and bit 4 selects
            // SUSPEND; for example, mask 6 keeps the given context but replaces the size and the
            // policy.
            return bufferedFlow.buffer((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, bufferSize, onBufferOverflow);
        }
    }
}

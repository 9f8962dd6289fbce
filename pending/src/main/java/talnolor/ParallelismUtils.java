/*
 * Holds a parallelism check that throws IllegalArgumentException for any level below 1, such as 0
 * or -2, plus bind and unbind callbacks that do nothing.
 */
package talnolor;

import android.view.View;

public class ParallelismUtils implements ViewLifecycleCallback {
    public static final void checkParallelism(int i) {
        if (i < 1) {
            String message = StringFormatter2.concat("Expected positive parallelism level, but got ", i);
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override // talnolor.ViewLifecycleCallback
    public void bind(View v) {
    }

    @Override // talnolor.ViewLifecycleCallback
    public void unbind() {
    }
}

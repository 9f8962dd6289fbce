package talnolor;

/**
 * Holds a settable Factory mapping a long and an int to a Request.Handle, plus a Cancelable
 * interface with cancel().
 */
public final class RequestManager {
    public Factory factory;

    public interface Cancelable {
        void cancel();
    }

    public interface Factory {
        Request.Handle cancel(long j, int i);
    }
}

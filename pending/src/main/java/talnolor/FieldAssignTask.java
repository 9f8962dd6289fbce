package talnolor;

/** Stores the value in the target entry when run. */
public final class FieldAssignTask implements Runnable {

    public final ValueHolder.Entry target;
    public final Object value;

    public FieldAssignTask(ValueHolder.Entry target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Assigns the stored value as is, including null.
        target.value = value;
    }
}

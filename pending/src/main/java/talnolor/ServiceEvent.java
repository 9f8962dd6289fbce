package talnolor;

/** Base type of the outgoing event kinds below. */
public abstract class ServiceEvent {

    /** Constructor for subclasses; the argument is not used. */
    public ServiceEvent(int i) {
        // Delegates to the private no-argument constructor.
        this();
    }

    private ServiceEvent() {}

    /** An event whose data is a byte array. */
    public abstract static class BinaryEvent extends ServiceEvent {
        public BinaryEvent() {
            super(0);
        }

        public abstract byte[] getPayload();
    }

    /** An event whose data is read from a stream. */
    public abstract static class StreamEvent extends ServiceEvent {
        public StreamEvent() {
            super(0);
        }

        public abstract ByteReadStream getStream();
    }

    /** An event that writes its data into a channel. */
    public abstract static class SuspendableEvent extends ServiceEvent {
        public SuspendableEvent() {
            super(0);
        }

        public abstract Object write(ByteStreamChannel channel, Continuation<? super Unit> continuation);
    }

    /**
     * Adds no data accessor of its own.
     */
    public abstract static class ControlEvent extends ServiceEvent {
        public ControlEvent() {
            super(0);
        }
    }

    /**
     * Adds no data accessor of its own.
     */
    public abstract static class MarkerEvent extends ServiceEvent {
        public MarkerEvent() {
            super(0);
        }
    }

    /**
     * Defaults are no category, no duration and an empty header set; subclasses override them as
     * needed.
     */
    public MediaType getCategory() { return null; }

    public Long getDuration() { return null; }

    public HeaderSet getAccessory() { return EmptyHeaderSet.INSTANCE; }
}

package talnolor;

/**
 * Immutable request that holds a transport context, a transport name, an event, a transformer and
 * an encoding, and exposes each through a getter. equals and hashCode use all five values.
 */
public final class SendRequest extends SendRequestBase {
    public final TransportContext transportContext;
    public final String transportName;
    public final EventBase<?> event;
    public final Transformer transformer;
    public final Encoding encoding;

    public SendRequest(TransportContext transportContext, String transportName, EventBase<?> event, Transformer transformer, Encoding encoding) {
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.event = event;
        this.transformer = transformer;
        this.encoding = encoding;
    }

    @Override
    public Encoding getEncoding() {
        return encoding;
    }

    @Override
    public EventBase<?> getEvent() {
        return event;
    }

    @Override
    public Transformer getTransformer() {
        return transformer;
    }

    @Override
    public TransportContext getTransportContext() {
        return transportContext;
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public String toString() {
        return "SendRequest{"
                + "transportContext=" + transportContext + ", "
                + "transportName=" + transportName + ", "
                + "event=" + event + ", "
                + "transformer=" + transformer + ", "
                + "encoding=" + encoding
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any SendRequestBase implementation and compares through its getters, so
        // a different subclass with equal values is equal. All five fields are dereferenced here
        // and in hashCode, so none may be null.
        if (o instanceof SendRequestBase) {
            SendRequestBase that = (SendRequestBase) o;
            return transportContext.equals(that.getTransportContext())
                    && transportName.equals(that.getTransportName())
                    && event.equals(that.getEvent())
                    && transformer.equals(that.getTransformer())
                    && encoding.equals(that.getEncoding());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and then XORs in each field's hash, in the same order as equals.
        // After the first field, h is 1000003 ^ transportContext.hashCode(), so equal field values
        // give equal hashes.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= transportContext.hashCode();
        h$ *= 1000003;
        h$ ^= transportName.hashCode();
        h$ *= 1000003;
        h$ ^= event.hashCode();
        h$ *= 1000003;
        h$ ^= transformer.hashCode();
        h$ *= 1000003;
        h$ ^= encoding.hashCode();
        return h$;
    }
}

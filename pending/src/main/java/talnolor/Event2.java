/*
 * Event with a payload, a code that is always null and the DEFAULT priority, exposed through c92's
 * accessors a, b and c. equals accepts any c92 and compares the three accessors, and hashCode
 * mixes the same three parts.
 */
package talnolor;

public final class Event2<T> extends c92<T> {
    public final Integer code = null;
    public final T payload;
    public final gh7 priority;

    public Event2(Payload payload) {
        gh7 defaultPriority = gh7.DEFAULT;
        // The payload is stored as T without a runtime check, so callers must pick a T the payload
        // really is.
        this.payload = (T) payload;
        this.priority = defaultPriority;
    }

    @Override
    public final Integer a() {
        return this.code;
    }

    @Override
    public final T b() {
        return this.payload;
    }

    @Override
    public final gh7 c() {
        return this.priority;
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (other instanceof c92) {
            c92 event = (c92) other;
            Integer num = this.code;
            // Null-safe code comparison: two null codes match, and a null code never matches a
            // non-null one.
            if (num == null ? event.a() == null : num.equals(event.a())) {
                Object t = event.b();
                // payload must be non-null here and in hashCode, since its methods are called
                // directly.
                if (!this.payload.equals(t) || !this.priority.equals(event.c())) {
                    z = false;
                }
                return z;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.code;
        // Folds code, payload and priority with XOR and the multiplier 1000003; a null code
        // contributes (0 ^ 1000003) * 1000003 before the payload is mixed in.
        return (((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}

/*
 * Value type for a logged transport event whose concrete builder is LogEvent.Builder. The metadata
 * helpers fall back to an empty string or zero when a name is absent. toBuilder copies every field
 * into a new builder with its own metadata map, so putMetadata on that builder changes the copy
 * and not this event.
 */
package talnolor;

import com.google.auto.value.AutoValue;

import java.util.HashMap;
import java.util.Map;

@AutoValue
public abstract class TransportEvent {
    public abstract Integer getCode();
    public abstract Map<String,String> getMetadata();
    public abstract EventPayload getPayload();
    public abstract long getTimestampMs();
    public abstract String getTransportName();
    public abstract long getUptimeMs();

    public final String getMetadataValue(String name) {
        String value = (String)this.getMetadata().get(name);
        return value == null ? "" : value;
    }


    public final int getMetadataInt(String name) {
        String value = (String)this.getMetadata().get(name);
        // A present but non-numeric value makes Integer.valueOf throw NumberFormatException.
        return value == null ? 0 : Integer.valueOf(value);
    }

    public final LogEvent.Builder toBuilder() {
        LogEvent.Builder builder = new LogEvent.Builder();
        builder.setTransportName(this.getTransportName());
        builder.code = this.getCode();
        builder.setPayload(this.getPayload());
        builder.timestampMs = this.getTimestampMs();
        builder.uptimeMs = this.getUptimeMs();
        builder.metadata = new HashMap(this.getMetadata());
        return builder;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public final void putMetadata(final String key, final String value) {
            // Casts this to LogEvent.Builder, so only that subclass can use it, and the metadata
            // map must already be set, as toBuilder does.
            Map<String,String> metadata = ((LogEvent.Builder)this).metadata;
            if (metadata == null) {
                throw new IllegalStateException("Property \"autoMetadata\" has not been set");
            } else {
                metadata.put(key, value);
            }
        }
    }
}

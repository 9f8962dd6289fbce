/*
 * Keeps encoders by class in two maps. The constructor puts the built-in string, boolean and date
 * adapters in deserializers. registerTypeAdapter puts a user encoder in serializers and drops any
 * built-in entry for the same class, so a registered encoder replaces the built-in one.
 */
package talnolor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Encoder configuration that keeps the registered encoders by type.
 */
public final class TypeAdapterRegistry implements JsonBuilder<TypeAdapterRegistry> {
  /** Fallback adapter */
  public static final DefaultAdapter defaultAdapter = new DefaultAdapter();

  /** Adapter as string */
  public static final StringAdapter stringAdapter = new StringAdapter();

  /** Adapter as boolean */
  public static final BooleanAdapter booleanAdapter = new BooleanAdapter();

  /** Adapter as date */
  public static final DateSerializer dateAdapter = new DateSerializer();

  /** Encoders registered through {@link #registerTypeAdapter}, by type */
  public final HashMap serializers = new HashMap<>();

  /** Built-in adapters for strings, booleans and dates, by type */
  public final HashMap deserializers = new HashMap<>();

  /**
   * Instance reference to the shared static default adapter.
   */
  public final DefaultAdapter fallbackAdapter = defaultAdapter;

  public boolean lenient = false;

  public TypeAdapterRegistry() {
    deserializers.put(String.class, stringAdapter);
    serializers.remove(String.class);
    deserializers.put(Boolean.class, booleanAdapter);
    serializers.remove(Boolean.class);
    deserializers.put(Date.class, dateAdapter);
    serializers.remove(Date.class);
  }

  /**
   * Returns this, so registrations can be chained.
   */
  @Override
  public final JsonBuilder registerTypeAdapter(Class type, ObjectEncoder adapter) {
    serializers.put(type, adapter);
    deserializers.remove(type);
    return this;
  }

  public static final class DateSerializer implements ValueSerializer {
    /**
     * UTC ISO-8601 with milliseconds, e.g. the epoch formats as 1970-01-01T00:00:00.000Z.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
      isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final void write(Object value, Object output) throws IOException {
      // value must be a Date and output a JsonWriter, or these casts throw ClassCastException.
      Date src = (Date) value;
      JsonWriter jsonWriter = (JsonWriter) output;
      String dateFormatAsString;
      // One static SimpleDateFormat serves all writes and it is not thread-safe, so formatting
      // locks on it.
      synchronized (isoDateFormat) {
        dateFormatAsString = isoDateFormat.format(src);
      }
      jsonWriter.value(dateFormatAsString);
    }
  }
}

/*
 * String encoding format: format writes a value as text with a serializer, and resolve reads a
 * value back.
 */
package talnolor;

public interface TextFormatter extends EncodingFormat {
    String format(KSerializer serializer, Object value);

    <T> T resolve(Deserializer<? extends T> deserializer, String text);
}

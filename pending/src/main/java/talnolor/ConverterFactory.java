/*
 * Picks a body converter by the requested type. Raw response content is passed through unchanged
 * when annotated as streaming and buffered otherwise. Void and Unit bodies are closed and mapped
 * to null or the Unit singleton. On the request side, any RequestContent type is passed through as
 * is. Every converter is a stateless singleton, and a null return means this factory does not
 * handle the type.
 */
package talnolor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Built-in converters for raw response bodies, {@code Void}, {@link Unit} and request contents.
 */
public final class ConverterFactory extends BodyConverter.Factory {

    /**
     * Cleared the first time the Unit class cannot be loaded, so later calls skip that check; the
     * field is not synchronized.
     */
    public boolean checkForUnit = true;

    @Override
    @Nullable
    public BodyConverter<ResponseContent, ?> responseBodyConverter(Type type, Annotation[] annotations, ServiceClient client) {
        if (type == ResponseContent.class) {
            return
                    // streaming responses are passed on unbuffered
                    ConverterUtils.hasAnnotation(annotations, StreamingBody.class) ? PassThroughConverter.INSTANCE :
                            BufferedBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidConverter.INSTANCE;
        }
        // Referencing Unit.class can throw NoClassDefFoundError when that class is absent at
        // runtime. Catching it lets the factory keep serving its other types.
        if (checkForUnit) {
            try {
                if (type == Unit.class) return UnitConverter.INSTANCE;
            }
            catch (NoClassDefFoundError e) {
                // the Unit class is not available
                checkForUnit = false;
            }
        }
        // Null tells the caller that this factory has no converter for the type.
        return null;
    }

    @Override
    @Nullable
    public BodyConverter<?, RequestContent> resultConverter(Type type) {
        // Matches by raw type, so any subtype of RequestContent, including parameterized forms,
        // gets the pass-through converter.
        if (RequestContent.class.isAssignableFrom(ConverterUtils.rawType(type))) {
            return ResultConverter.INSTANCE;
        }
        return null;
    }

    public static final class PassThroughConverter implements BodyConverter<ResponseContent, ResponseContent> {
        public static final PassThroughConverter INSTANCE = new PassThroughConverter();

        @Override
        public final ResponseContent convert(ResponseContent value) {
            return value;
        }
    }

    public static final class BufferedBodyConverter implements BodyConverter<ResponseContent, ResponseContent> {
        public static final BufferedBodyConverter INSTANCE = new BufferedBodyConverter();

        @Override
        public final ResponseContent convert(ResponseContent value) {
            // The buffered copy is returned, and the original content is closed in the finally
            // block even when buffering throws.
            try {
                return ConverterUtils.bufferBody(value);
            } finally {
                value.close();
            }
        }
    }

    public static final class VoidConverter implements BodyConverter<ResponseContent, Void> {
        public static final VoidConverter INSTANCE = new VoidConverter();

        @Override
        public final Void convert(ResponseContent value) {
            // The body is closed unread so its resources are released; the result is null on every
            // call.
            value.close();
            return null;
        }
    }

    public static final class UnitConverter implements BodyConverter<ResponseContent, Unit> {
        public static final UnitConverter INSTANCE = new UnitConverter();

        @Override
        public final Unit convert(ResponseContent value) {
            value.close();
            return Unit.INSTANCE;
        }
    }

    public static final class ToStringConverter implements BodyConverter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public final String convert(Object value) {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }

    public static final class ResultConverter implements BodyConverter<RequestContent, RequestContent> {
      public static final ResultConverter INSTANCE = new ResultConverter();

      @Override
      public final RequestContent convert(RequestContent call) {
          return call;
      }
    }
}

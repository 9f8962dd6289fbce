/*
 * Decides for each raw type whether its values are skipped on write, on read or both, and wraps
 * affected types in a codec that enforces this. create asks excludeClass, which checks version
 * annotations, non-static member classes and anonymous or local classes, and then asks
 * isExcludedByStrategy once per direction. In a direction that is not excluded, the codec gets a
 * delegate from the mapper on first use and forwards to it. An excluded read consumes the value
 * and returns null, and an excluded write emits a JSON null.
 */
package talnolor;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * Decides which classes are skipped when serializing or deserializing, based on version
 * annotations, inner classes and exclusion rules.
 */
public final class ClassExclusionFilter implements CodecFactory, Cloneable {
    /**
     * Shared instance built by the no-argument constructor: the version check is off, inner
     * classes are kept and there are no rules.
     */
    public static final ClassExclusionFilter DEFAULT_INSTANCE = new ClassExclusionFilter();

    /**
     * The value -1 turns the version check in excludeClass off; any other value is compared
     * against the SinceVersion and UntilVersion annotations.
     */
    public final double version;
    public final int excludedModifiers;
    public final boolean serializeInnerClasses;
    public final List<ExclusionRule> serializationStrategies;
    public final List<ExclusionRule> deserializationStrategies;

    public ClassExclusionFilter() {
        this.version = -1d;
        this.excludedModifiers = Modifier.TRANSIENT | Modifier.STATIC;
        this.serializeInnerClasses = true;
        this.serializationStrategies = Collections.emptyList();
        this.deserializationStrategies = Collections.emptyList();
    }

    public static boolean isAnonymousOrLocal(Class<?> clazz){
        // Enum types and static classes never count as anonymous or local here, so enum constants
        // with bodies are kept.
        return !Enum.class.isAssignableFrom(clazz) && ((clazz.getModifiers() & Modifier.STATIC) == 0) &&
                (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    @Override
    public final <T> Codec<T> create(final JsonMapper gson, final TypeReference<T> type) {
        Class<? super T> rawType = type.getRawType();

        // Class-level exclusion applies to both directions, but the rule lists are chosen per
        // direction, so the two flags are computed separately.
        final boolean skipSerialize = excludeClass(rawType) || isExcludedByStrategy(rawType, true);
        final boolean skipDeserialize = excludeClass(rawType) || isExcludedByStrategy(rawType, false);

        // Null is returned only when the type is excluded in neither direction; no wrapping codec
        // is built then.
        if (!skipSerialize && !skipDeserialize) {
            return null;
        }

        return new Codec<T>() {
            /** Created on first use. */
            private Codec<T> delegate;

            @Override
            public T read(JsonInput in) {
                // The input is still advanced past the whole value so that the next token lines
                // up.
                if (skipDeserialize) {
                    in.skipValue();
                    return null;
                }
                // The delegate is looked up once and cached in the field. A type excluded in both
                // directions never looks it up.
                Codec<T> delegate = this.delegate;
                if (delegate == null) {
                    delegate = gson.getDelegateCodec(ClassExclusionFilter.this, type);
                    this.delegate = delegate;
                }

                return delegate.read(in);
            }
            @Override
            public void write(JsonOutput out, T value) {
                if (skipSerialize) {
                    out.nullValue();
                    return;
                }
                Codec<T> delegate = this.delegate;
                if (delegate == null) {
                    delegate = gson.getDelegateCodec(ClassExclusionFilter.this, type);
                    this.delegate = delegate;
                }

                delegate.write(out, value);
            }
        };
    }

    public final boolean excludeClass(Class<?> clazz) {
        // With version 1.5, a class marked SinceVersion(2.0) or UntilVersion(1.5) fails
        // isValidVersion and is excluded; a class with neither annotation passes.
        if (version != -1d && !isValidVersion(clazz.getAnnotation(SinceVersion.class), clazz.getAnnotation(UntilVersion.class))) {
            return true;
        }
        // non-static member classes
        if (!serializeInnerClasses && clazz.isMemberClass() && (clazz.getModifiers() & Modifier.STATIC) == 0) {
            return true;
        }
        // A class that passes both checks above is still excluded if it is anonymous or local.
        return isAnonymousOrLocal(clazz);
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same rule lists.
            return (ClassExclusionFilter) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public final boolean isExcludedByStrategy(Class<?> clazz, boolean serialize) {
        // Returns true at the first rule whose shouldSkip reports true. With the empty lists that
        // the constructor sets, it returns false.
        for (ExclusionRule strategy : (serialize ? serializationStrategies : deserializationStrategies)) {
            if (strategy.shouldSkip()) {
                return true;
            }
        }

        return false;
    }

    public final boolean isValidVersion(SinceVersion since, UntilVersion until) {
        // The since bound is inclusive and the until bound is exclusive: with version 2.0,
        // SinceVersion(2.0) passes and UntilVersion(2.0) fails.
        return (since == null || since.value() <= version)
                && (until == null || until.value() > version);
    }
}

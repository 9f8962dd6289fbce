/*
 * Provides a single runtime instance of the MarkerQualifier annotation, following the Annotation
 * contract for an annotation with no members.
 */
package talnolor;

import java.lang.annotation.Annotation;

public final class MarkerAnnotation implements MarkerQualifier {
    public static final MarkerAnnotation INSTANCE = new MarkerAnnotation();

    @Override // java.lang.annotation.Annotation
    public final Class<? extends Annotation> annotationType() {
        return MarkerQualifier.class;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Every MarkerQualifier instance is equal to this one, and hashCode is 0, as the
        // Annotation contract gives for an annotation with no members.
        return other instanceof MarkerQualifier;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "@" + MarkerQualifier.class.getName() + "()";
    }
}

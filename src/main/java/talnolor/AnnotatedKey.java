/*
 * Lookup key pairing a type with an annotation class. of() uses the nested Marker annotation as
 * the default, and equality, hashing and printing all cover both parts.
 */
package talnolor;

import java.lang.annotation.Annotation;

public final class AnnotatedKey<T> {
    public final Class<? extends Annotation> annotation;
    public final Class<T> type;

    public @interface Marker {
    }

    public AnnotatedKey(Class<? extends Annotation> annotation, Class<T> type) {
        this.annotation = annotation;
        this.type = type;
    }

    public static <T> AnnotatedKey<T> of(Class<T> type) {
        return new AnnotatedKey<>(Marker.class, type);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact AnnotatedKey class; type parameters are erased, so only the two Class
        // fields decide equality.
        if (obj == null || AnnotatedKey.class != obj.getClass()) {
            return false;
        }
        AnnotatedKey annotatedKey = (AnnotatedKey) obj;
        if (!this.type.equals(annotatedKey.type)) {
            return false;
        }
        return this.annotation.equals(annotatedKey.annotation);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.annotation.hashCode() + (this.type.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Keys made by of() print as the bare type name; for example, of(String.class) gives
        // java.lang.String. Other keys get an @annotation prefix.
        if (this.annotation == Marker.class) {
            return this.type.getName();
        }
        return "@" + this.annotation.getName() + " " + this.type.getName();
    }
}

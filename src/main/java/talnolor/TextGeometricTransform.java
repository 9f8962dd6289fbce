/*
 * Immutable scale and skew pair; the no-argument constructor and IDENTITY both hold scale 1 and
 * skew 0. equals compares both floats with ==, and hashCode combines their Float hashes with
 * multiplier 31.
 */
package talnolor;

public final class TextGeometricTransform {
    public static final Companion Companion = new Companion();
    public static final TextGeometricTransform IDENTITY = new TextGeometricTransform(1.0f, 0.0f);
    public final float scaleX;
    public final float skewX;

    public TextGeometricTransform(float scaleX, float skewX) {
        this.scaleX = scaleX;
        this.skewX = skewX;
    }

    public TextGeometricTransform() {
        this(1.0f, 0.0f);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextGeometricTransform)) {
            return false;
        }
        TextGeometricTransform textGeometricTransform = (TextGeometricTransform) other;
        return this.scaleX == textGeometricTransform.scaleX && this.skewX == textGeometricTransform.skewX;
    }

    public int hashCode() {
        return (Float.hashCode(this.scaleX) * 31) + Float.hashCode(this.skewX);
    }

    /**
     * IDENTITY prints as "TextGeometricTransform(scaleX=1.0, skewX=0.0)".
     */
    public String toString() {
        return "TextGeometricTransform(scaleX=" + this.scaleX + ", skewX=" + this.skewX + ')';
    }

    public static final class Companion {
    }
}

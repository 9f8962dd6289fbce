/*
 * Immutable value holding an active form's border width as a float. Equality goes through
 * Padding.areEqual, the hash is Float.hashCode of the width, and the text is built by
 * DimensionStringFinisher.
 */
package talnolor;

public final class GlobalDimensionsFormActive {
    public final float borderWidth;

    public GlobalDimensionsFormActive(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalDimensionsFormActive)) {
            return false;
        }
        // Widths are compared with Padding.areEqual instead of ==.
        return Padding.areEqual(this.borderWidth, ((GlobalDimensionsFormActive) obj).borderWidth);
    }

    public final int hashCode() {
        return Float.hashCode(this.borderWidth);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("DesignSystemGlobalDimensionsFormActive(borderWidth=");
        return DimensionStringFinisher.finish(this.borderWidth, builder, ')');
    }
}

/*
 * Pair of float border dimensions, width and radius, with value equality that checks each field
 * through mu1.a, a 31-based hash and a text form built by DimensionAppender and
 * DimensionFormatter.
 */
package talnolor;

public final class GlobalDimensions {
    public final float borderWidth;
    public final float borderRadius;

    public GlobalDimensions(float borderWidth, float borderRadius) {
        this.borderWidth = borderWidth;
        this.borderRadius = borderRadius;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GlobalDimensions)) {
            return false;
        }
        GlobalDimensions o = (GlobalDimensions) other;
        float f = o.borderWidth;
        if (!mu1.a(this.borderWidth, f)) {
            return false;
        }
        if (!mu1.a(this.borderRadius, o.borderRadius)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: width 1.0f and radius 2.0f hash to Float.hashCode(2.0f) + Float.hashCode(1.0f)
        // * 31, so swapping the two values changes the hash.
        return Float.hashCode(this.borderRadius) + Float.hashCode(this.borderWidth) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DesignSystemGlobalDimensionsSignet(borderWidth=");
        // Writes the width followed by the label of the next field, leaving the radius and ')' to
        // the final call.
        DimensionAppender.appendDimension(this.borderWidth, sb, ", borderRadius=");
        return DimensionFormatter.appendFormatted(this.borderRadius, sb, ')');
    }
}

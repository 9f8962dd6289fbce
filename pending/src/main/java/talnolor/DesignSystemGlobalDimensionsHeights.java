/*
 * Immutable scale of nine height values from xs3 up to xl3. They are compared field by field with
 * Padding.equal, hashed by a nested chain and printed in the same order.
 */
package talnolor;

public final class DesignSystemGlobalDimensionsHeights {
    public final float lg;
    public final float md;
    public final float sm;
    public final float xl;
    public final float xl2;
    public final float xl3;
    public final float xs;
    public final float xs2;
    public final float xs3;

    /**
     * Arguments run from the smallest name to the largest, xs3 first and xl3 last, which is not
     * the field declaration order; passing them in field order would swap values silently.
     */
    public DesignSystemGlobalDimensionsHeights(float xs3, float xs2, float xs, float sm, float md, float lg, float xl, float xl2, float xl3) {
        this.xs3 = xs3;
        this.xs2 = xs2;
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
        this.xl2 = xl2;
        this.xl3 = xl3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DesignSystemGlobalDimensionsHeights)) {
            return false;
        }
        DesignSystemGlobalDimensionsHeights other = (DesignSystemGlobalDimensionsHeights) obj;
        // Stops at the first pair that Padding.equal reports as different, checking from xs3 up to
        // xl3.
        if (!Padding.equal(this.xs3, other.xs3) || !Padding.equal(this.xs2, other.xs2) || !Padding.equal(this.xs, other.xs) || !Padding.equal(this.sm, other.sm) || !Padding.equal(this.md, other.md) || !Padding.equal(this.lg, other.lg) || !Padding.equal(this.xl, other.xl) || !Padding.equal(this.xl2, other.xl2) || !Padding.equal(this.xl3, other.xl3)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The innermost term is xs3's hash times 31. Each FloatHashUtils.combine folds in the next
        // field, working outward from xs2 to xl2 with multiplier 31, and xl3's hash is added last.
        return Float.hashCode(this.xl3) + FloatHashUtils.combine(this.xl2, FloatHashUtils.combine(this.xl, FloatHashUtils.combine(this.lg, FloatHashUtils.combine(this.md, FloatHashUtils.combine(this.sm, FloatHashUtils.combine(this.xs, FloatHashUtils.combine(this.xs2, Float.hashCode(this.xs3) * 31, 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DesignSystemGlobalDimensionsHeights(xs3=");
        // Each call appends one value followed by the label of the next field, so reordering these
        // lines would mislabel values.
        DimensionFormat.appendDimension(this.xs3, sb, ", xs2=");
        DimensionFormat.appendDimension(this.xs2, sb, ", xs=");
        DimensionFormat.appendDimension(this.xs, sb, ", sm=");
        DimensionFormat.appendDimension(this.sm, sb, ", md=");
        DimensionFormat.appendDimension(this.md, sb, ", lg=");
        DimensionFormat.appendDimension(this.lg, sb, ", xl=");
        DimensionFormat.appendDimension(this.xl, sb, ", xl2=");
        DimensionFormat.appendDimension(this.xl2, sb, ", xl3=");
        return FloatFormatter.appendFormatted(this.xl3, sb, ')');
    }
}

/*
 * Holds a horizontal margin and a border radius as an immutable value with field-wise equality,
 * hashing and a labelled text form.
 */
package talnolor;

public final class DesignSystemGlobalDimensionsMapLvl2 {
    public final float marginLeftRight;
    public final float borderRadius;

    public DesignSystemGlobalDimensionsMapLvl2(float marginLeftRight, float borderRadius) {
        this.marginLeftRight = marginLeftRight;
        this.borderRadius = borderRadius;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DesignSystemGlobalDimensionsMapLvl2)) {
            return false;
        } else {
            DesignSystemGlobalDimensionsMapLvl2 other = (DesignSystemGlobalDimensionsMapLvl2)o;
            float otherMarginLeftRight = other.marginLeftRight;
            // Both floats are compared through Padding.areEqual, and equality needs both to match.
            if (!Padding.areEqual(marginLeftRight, otherMarginLeftRight)) {
                return false;
            } else if (!Padding.areEqual(borderRadius, other.borderRadius)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines as 31 × hash(margin) + hash(radius).
        int hash = Float.hashCode(marginLeftRight) * 31;
        return Float.hashCode(borderRadius) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DesignSystemGlobalDimensionsMapLvl2(marginLeftRight=");
        // The margin and the next label are appended first; appendLast then adds the radius and
        // the closing parenthesis.
        DimensionAppender.append(marginLeftRight, builder, ", borderRadius=");
        return DimensionFormatter.appendLast(borderRadius, builder, ')');
    }
}

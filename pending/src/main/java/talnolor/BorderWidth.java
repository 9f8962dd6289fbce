/*
 * Wraps one float border width as a value: equality goes through DimensionUtils.equalsImpl, the
 * hash is Float.hashCode of the width, and toString prints it under the
 * DesignSystemGlobalDimensionsFormSelected label, closed with ')'.
 */
package talnolor;

public final class BorderWidth {
    public final float borderWidth;

    public BorderWidth(float f) {
        this.borderWidth = f;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BorderWidth)) {
            return false;
        }
        return DimensionUtils.equalsImpl(this.borderWidth, ((BorderWidth) obj).borderWidth);
    }

    public int hashCode() {
        return Float.hashCode(this.borderWidth);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("DesignSystemGlobalDimensionsFormSelected(borderWidth=");
        return DimensionText.appendLast(this.borderWidth, builder, ')');
    }
}

/*
 * Immutable value type for three canvas colors stored as longs. Equality, hashing and text all
 * follow the field order background, blurTop, blurBottom.
 */
package talnolor;

public final class GlobalColorsCanvas {
    public final long background;
    public final long blurBottom;
    public final long blurTop;

    public GlobalColorsCanvas(long background, long blurTop, long blurBottom) {
        this.background = background;
        this.blurTop = blurTop;
        this.blurBottom = blurBottom;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalColorsCanvas)) {
            return false;
        }
        GlobalColorsCanvas globalColorsCanvas = (GlobalColorsCanvas) obj;
        // Colors are compared field by field through ColorUtils.areEqual rather than with ==.
        return ColorUtils.areEqual(this.background, globalColorsCanvas.background) && ColorUtils.areEqual(this.blurTop, globalColorsCanvas.blurTop) && ColorUtils.areEqual(this.blurBottom, globalColorsCanvas.blurBottom);
    }

    public final int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        // The hash starts from background's hash times 31, mixes in blurTop through
        // HashUtils.combine, then adds blurBottom's hash.
        return Long.hashCode(this.blurBottom) + HashUtils.combine(this.blurTop, Long.hashCode(this.background) * 31, 31);
    }

    public final String toString() {
        // Each appendColor call writes one color followed by the label of the next field; the
        // finisher writes the last color and the closing parenthesis.
        StringBuilder builder = new StringBuilder("DesignSystemGlobalColorsCanvas(background=");
        Appender.appendColor(this.background, builder, ", blurTop=");
        Appender.appendColor(this.blurTop, builder, ", blurBottom=");
        return ColorStringFinisher.finish(this.blurBottom, builder, ')');
    }
}

/*
 * Immutable value holding one pressed-state background color as a long, compared through
 * ColorUtils.areEqual and hashed with Long.hashCode.
 */
package talnolor;

public final class GlobalColorsStatesPressed {
    public final long background;

    public GlobalColorsStatesPressed(long background) {
        this.background = background;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalColorsStatesPressed)) {
            return false;
        }
        return ColorUtils.areEqual(this.background, ((GlobalColorsStatesPressed) obj).background);
    }

    public final int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        return Long.hashCode(this.background);
    }

    public final String toString() {
        // ColorStringFinisher appends the color and the closing parenthesis to complete the text.
        StringBuilder builder = new StringBuilder("DesignSystemGlobalColorsStatesPressed(background=");
        return ColorStringFinisher.finish(this.background, builder, ')');
    }
}

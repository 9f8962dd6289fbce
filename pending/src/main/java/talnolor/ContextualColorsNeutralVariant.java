/*
 * Immutable pair of packed color values, background and border, with value-based equality, hashing
 * and a labelled toString.
 */
package talnolor;

public final class ContextualColorsNeutralVariant {
    public final long background;
    public final long border;

    public ContextualColorsNeutralVariant(long j, long j2) {
        this.background = j;
        this.border = j2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContextualColorsNeutralVariant)) {
            return false;
        }
        ContextualColorsNeutralVariant contextualColorsNeutralVariant = (ContextualColorsNeutralVariant) obj;
        // Each color is compared with ColorValue.equalsValue rather than plain ==, and the first
        // mismatch returns false.
        if (!ColorValue.equalsValue(this.background, contextualColorsNeutralVariant.background)) {
            return false;
        }
        if (!ColorValue.equalsValue(this.border, contextualColorsNeutralVariant.border)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        ColorValue.Companion companion = ColorValue.Companion;
        // The hash is 31 * hash(background) + hash(border), and the + 0 leaves it unchanged; keep
        // it consistent with equals if fields change.
        return Long.hashCode(this.border) + ((Long.hashCode(this.background) + 0) * 31);
    }

    public final String toString() {
        // Labels are passed in field order, so the text names background and then border and ends
        // with ')'.
        StringBuilder sb = new StringBuilder("DesignSystemContextualColorsNeutralVariant(background=");
        ColorTextHelper.append(this.background, sb, ", border=");
        return ColorStringFinisher.finish(this.border, sb, ')');
    }
}

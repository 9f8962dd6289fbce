/*
 * Immutable set of four colors stored as longs, compared, hashed and printed field by field.
 * equals checks background, contentDefault, contentMuted and border in that order through
 * ColorUtils.equalsImpl and stops at the first mismatch. hashCode folds the same four Long hashes
 * with multiplier 31.
 */
package talnolor;

public final class ContextualColors {
    public final long background;
    public final long border;
    public final long contentDefault;
    public final long contentMuted;

    /**
     * The argument order is background, contentDefault, contentMuted, border, which differs from
     * the field declaration order, so callers must pass border last.
     */
    public ContextualColors(long background, long contentDefault, long contentMuted, long border) {
        this.background = background;
        this.contentDefault = contentDefault;
        this.contentMuted = contentMuted;
        this.border = border;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContextualColors)) {
            return false;
        }
        ContextualColors designSystemContextualColorsFormDefault = (ContextualColors) other;
        if (!ColorUtils.equalsImpl(this.background, designSystemContextualColorsFormDefault.background)) {
            return false;
        }
        if (!ColorUtils.equalsImpl(this.contentDefault, designSystemContextualColorsFormDefault.contentDefault)) {
            return false;
        }
        if (!ColorUtils.equalsImpl(this.contentMuted, designSystemContextualColorsFormDefault.contentMuted)) {
            return false;
        }
        if (!ColorUtils.equalsImpl(this.border, designSystemContextualColorsFormDefault.border)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((((Long.hashCode(this.background) * 31) + Long.hashCode(this.contentDefault)) * 31) + Long.hashCode(this.contentMuted)) * 31) + Long.hashCode(this.border);
    }

    /**
     * Each ColorText.appendTo call writes one color followed by the label of the next field;
     * border is written last together with the closing ')'.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("DesignSystemContextualColorsFormDefault(background=");
        ColorText.appendTo(this.background, builder, ", contentDefault=");
        ColorText.appendTo(this.contentDefault, builder, ", contentMuted=");
        ColorText.appendTo(this.contentMuted, builder, ", border=");
        return ColorTextEnd.appendLast(this.border, builder, ')');
    }
}

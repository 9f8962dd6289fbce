/*
 * Immutable set of four colors stored as long values, compared with ColorUtils.colorEquals and
 * printed through the color formatters.
 */
package talnolor;

public final class DesignSystemGlobalColorsMap {
    public final long background;
    public final long border;
    public final long contentDefault;
    public final long contentMuted;

    /**
     * Parameters come in the order background, contentDefault, contentMuted, border, which differs
     * from the field declaration order; callers must follow the parameter order.
     */
    public DesignSystemGlobalColorsMap(long background, long contentDefault, long contentMuted, long border) {
        this.background = background;
        this.contentDefault = contentDefault;
        this.contentMuted = contentMuted;
        this.border = border;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DesignSystemGlobalColorsMap)) {
            return false;
        }
        DesignSystemGlobalColorsMap other = (DesignSystemGlobalColorsMap) obj;
        if (!ColorUtils.colorEquals(this.background, other.background) || !ColorUtils.colorEquals(this.contentDefault, other.contentDefault) || !ColorUtils.colorEquals(this.contentMuted, other.contentMuted) || !ColorUtils.colorEquals(this.border, other.border)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        // Background's hash times 31 seeds the chain, contentDefault and then contentMuted are
        // folded in through HashUtils.combine with multiplier 31, and border's hash is added at
        // the end.
        return Long.hashCode(this.border) + HashUtils.combine(this.contentMuted, HashUtils.combine(this.contentDefault, Long.hashCode(this.background) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DesignSystemGlobalColorsMap(background=");
        // Each appendColor call writes one color and then the label of the next field, so the
        // calls must stay in this order; the last field is closed with ')'.
        ColorFormat.appendColor(this.background, sb, ", contentDefault=");
        ColorFormat.appendColor(this.contentDefault, sb, ", contentMuted=");
        ColorFormat.appendColor(this.contentMuted, sb, ", border=");
        return DesignSystemFormatter.appendFormatted(this.border, sb, ')');
    }
}

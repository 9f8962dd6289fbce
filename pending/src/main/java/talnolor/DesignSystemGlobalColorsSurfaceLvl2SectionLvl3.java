/*
 * Immutable holder of a single border color stored as a long, with equality through
 * ColorUtils.colorEquals and hashing through Long.hashCode.
 */
package talnolor;

public final class DesignSystemGlobalColorsSurfaceLvl2SectionLvl3 {
    public final long border;

    public DesignSystemGlobalColorsSurfaceLvl2SectionLvl3(long border) {
        this.border = border;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DesignSystemGlobalColorsSurfaceLvl2SectionLvl3)) {
            return false;
        }
        if (!ColorUtils.colorEquals(this.border, ((DesignSystemGlobalColorsSurfaceLvl2SectionLvl3) obj).border)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        return Long.hashCode(this.border);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DesignSystemGlobalColorsSurfaceLvl2SectionLvl3(border=");
        // Appends the formatted border value and a closing ')' to the class-name prefix.
        return DesignSystemFormatter.appendFormatted(this.border, sb, ')');
    }
}

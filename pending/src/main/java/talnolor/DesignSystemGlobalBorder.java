/*
 * Immutable holder of one long border value with value-based equality, hashing and a text form.
 * equals compares the two values through sf0.c, hashCode hashes the raw long, and toString hands
 * the value to DesignSystemFormatter to close the string.
 */
package talnolor;

public final class DesignSystemGlobalBorder {
    public final long border;

    public DesignSystemGlobalBorder(long border) {

        this.border = border;

    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DesignSystemGlobalBorder)) {
            return false;
        }
        DesignSystemGlobalBorder o = (DesignSystemGlobalBorder) other;
        if (!sf0.c(this.border, o.border)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        sf0.a companion = sf0.b;
        // Hashes the raw long, so equal objects share a hash only while sf0.c is true just for
        // identical longs.
        return Long.hashCode(this.border);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DesignSystemGlobalColorsMessageInfo(border=");
        return DesignSystemFormatter.appendFormatted(this.border, sb, ')');
    }
}

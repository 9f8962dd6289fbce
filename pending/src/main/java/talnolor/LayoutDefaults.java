/*
 * Shared layout constants: item height 58, item width 40, and defaultPadding built as
 * EdgePadding(24, 8, 24, 8). All are set once by the static initializer when the class loads.
 */
package talnolor;

public final class LayoutDefaults {
    public static final EdgePadding defaultPadding;
    public static final float itemHeight = 58.0f;
    public static final float itemWidth = 40.0f;

    static {
        float eight = (float) 8;
        float twelve = (float) 12;
        float sixteen = (float) 16;
        float twentyFour = (float) 24;
        defaultPadding = new EdgePadding(twentyFour, eight, twentyFour, eight);
        new EdgePadding(sixteen, eight, twentyFour, eight);
        new EdgePadding(twelve, eight, twelve, eight);
        new EdgePadding(twelve, eight, sixteen, eight);
        float f = SpacingDefaults.baseUnit;
    }
}

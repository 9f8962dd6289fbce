package talnolor;

/**
 * Direction in which text runs: left-to-right or right-to-left.
 * Left-to-right or right-to-left text direction.
 */
public enum TextDirection {
    Ltr,
    Rtl
}

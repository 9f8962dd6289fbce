package talnolor;

/**
 * Direction in which text runs: left-to-right or right-to-left.
 */
public enum TextDirection {
    Ltr,
    Rtl
}

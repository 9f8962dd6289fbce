/*
 * Rebuild a packed Long with kz0.a from four parts read by hz0 getters. For ic5.Horizontal,
 * swapByOrientation and reorient keep the read order (j, h, i, g); otherwise both give (i, g, j,
 * h). copyInsets replaces only the parts passed.
 */
package talnolor

fun Long.swapByOrientation(orientation: ic5): Long {
    val horizontal = ic5.Horizontal
    return kz0.a(
        if (orientation == horizontal) hz0.j(this) else hz0.i(this),
        if (orientation == horizontal) hz0.h(this) else hz0.g(this),
        if (orientation == horizontal) hz0.i(this) else hz0.j(this),
        if (orientation == horizontal) hz0.g(this) else hz0.h(this)
    )
}

fun Long.copyInsets(
    left: Int = hz0.j(this),
    top: Int = hz0.h(this),
    right: Int = hz0.i(this),
    bottom: Int = hz0.g(this)
): Long {
    return kz0.a(left, top, right, bottom)
}

fun Long.reorient(orientation: ic5): Long {
    return if (orientation == ic5.Horizontal)
        kz0.a(hz0.j(this), hz0.h(this), hz0.i(this), hz0.g(this))
    else
        kz0.a(hz0.i(this), hz0.g(this), hz0.j(this), hz0.h(this))
}

/*
 * Holds flyout content and click flags; dismissOnClick and fraction may be null.
 */
package talnolor

class FlyoutParams(
    val content: FlyoutContent,
    val isClickable: Boolean,
    val dismissOnClick: Boolean?,
    val fraction: Float?
)

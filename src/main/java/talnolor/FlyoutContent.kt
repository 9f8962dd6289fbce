package talnolor

/** What the map's flyout shows; equal contents are not shown again. */
interface FlyoutContent {
    /** The screen's own overview panel (its flyoutProvider). */
    object Overview : FlyoutContent

    /** The screen's request header panel (its headerFlyoutProvider). */
    object Header : FlyoutContent
}

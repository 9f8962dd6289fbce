package talnolor

/** What the map's flyout shows; equal contents are not shown again. */
interface FlyoutContent

package talnolor

/**
 * Marks the items that result lists hold (connections among their headers and ads).
 */
interface ListMarker

package talnolor

/**
 * A trip or place to share: its text and the link that opens it.
 */
data class ShareResult(val text: String?, val url: String?)

package talnolor

/**
 * What a shared trip or place is for: a text message, a calendar entry, or text for another app.
 */
enum class ShareMode { SMS, CALENDAR, FROM_EXTERNAL }

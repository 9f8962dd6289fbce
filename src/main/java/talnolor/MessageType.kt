package talnolor

/**
 * Where a message comes from. I and W are the info-text and website remark codes of the timetable.
 */
enum class MessageType { UNDEFINED, REMARK, HIM, TRAFFIC, TRAF, ICON, EXTERNAL_CONTENT, INFO, CRITICAL, ANNOUNCEMENT, I, W }

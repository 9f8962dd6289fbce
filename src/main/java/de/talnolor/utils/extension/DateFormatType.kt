package de.talnolor.utils.extension

/** How a date is written: the device's short form, day and month only, or spelled out for reading aloud. */
enum class DateFormatType { NORMAL, SHORT, DESCRIPTION }

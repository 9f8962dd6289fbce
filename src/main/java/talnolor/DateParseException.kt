/*
 * Exception whose message quotes the input string and pattern and names the index where date
 * parsing failed.
 */
package talnolor

/**
 * Parse error for date string parsing.
 */
internal class DateParseException(data: String, index: Int, pattern: String) : IllegalStateException(
    buildString {
        append("Failed to parse date string: \"")
        append(data)
        append("\" at index ")
        append(index)
        append(". Pattern: \"")
        append(pattern)
        append('"')
    }
)

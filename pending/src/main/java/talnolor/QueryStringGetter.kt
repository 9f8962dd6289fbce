/*
 * Returns the URL text after the first '?' up to the next '#' or the end, or an empty string when
 * there is no '?'.
 */
package talnolor

class QueryStringGetter(val link: ParsedUrl) : () -> String {
    override fun invoke(): String {
        val url = link
        val startIndex = url.urlString.indexOf('?', 0, false).let { i ->
            if (i == -1) return@let null
            i + 1
        } ?: return ""
        // For example, "a?b=1#c" gives start index 2 and end index 5, so the result is "b=1".
        val endIndex = url.urlString.indexOf('#', startIndex, false)
        return if (endIndex == -1) url.urlString.substring(startIndex)
        else url.urlString.substring(startIndex, endIndex)
    }
}

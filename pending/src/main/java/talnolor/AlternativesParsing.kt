/*
 * Combines a main format with alternative formats. Formatting goes only to the main format.
 * Parsing builds a ParserPart from an empty list and one parser per format. Equality and hashing
 * use both the main format and the alternatives.
 */
package talnolor

/**
 * Parses any of several alternative formats; formatting always uses the main format.
 */
class AlternativesParsing<T>(formats: ArrayList<FormatPart<T>>, mainFormat: ConcatenatedFormatPart<T>) : SingleFormatPart<T> {

    val mainFormat: FormatPart<T> = mainFormat
    val formats: List<FormatPart<T>> = formats

    override fun formatter(): FormatterPart<T> {
        return mainFormat.formatter()
    }

    override fun toResultSet(): ParserPart<T> {
        val fieldSets = buildList {
            // The main format's parser comes first, so for alternatives [a, b] the list is [main,
            // a, b].
            add(mainFormat.toResultSet())
            for (format in formats) {
                add(format.toResultSet())
            }
        }
        return ParserPart(emptyList(), fieldSets)
    }

    override fun equals(other: Any?): Boolean {
        if(other is AlternativesParsing<*>) {
            if(this.mainFormat == other.mainFormat && this.formats == other.formats) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var hashCode = this.mainFormat.hashCode()
        hashCode = (hashCode * 31) + this.formats.hashCode()
        return hashCode
    }

    override fun toString(): String {
        // Only the alternatives are printed, although equals and hashCode also compare the main
        // format.
        return "AlternativesParsing(" + this.formats + ")"
    }
}

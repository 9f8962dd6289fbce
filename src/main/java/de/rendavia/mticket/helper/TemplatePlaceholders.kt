package de.rendavia.mticket.helper

object TemplatePlaceholders {

    // Register new placeholders HERE
    const val PLACEHOLDER_CSS = "css"

    const val PLACEHOLDER_COLOR_CODE = "color_code"

    const val PLACEHOLDER_AZTEC_BARCODE = "aztec_barcode"

    const val PLACEHOLDER_SECURITY_CODE = "SECURITY_CODE"

    // Replaces each {placeholder} with its value from substitutions; unknown placeholders stay as they are
    private val placeholderRegex = Regex("\\{(\\w+)\\}")
    @JvmStatic
    fun replaceEach(template: String, substitutions: Map<String, String>): String {
        // \w matches only letters, digits and underscore, so "{a-b}" is never replaced. Example:
        // "{css} {x}" with css→"a" gives "a {x}".
        return placeholderRegex.replace(template) { match ->
            substitutions[match.groupValues[1]] ?: match.value
        }
    }

    const val PLACEHOLDER_ACTIVATION_BEGIN = "activation_begin"

    const val PLACEHOLDER_ACTIVATION_END = "activation_end"
}

package talnolor

/** The server's content style templates: per template, how each styled item shows. */
class ContentStyleTemplates(val templates: List<ContentStyleTemplate>)

class ContentStyleTemplate(val id: String?, val styles: List<ContentStyle>)

class ContentStyle(
    val id: String?,
    val size: DisplaySize,
    val productDisplay: ProductDisplay,
    val legendMode: LegendMode,
    val product: Platform?,
)

enum class DisplaySize { HIDDEN, DOT, SMALL, NORMAL, LARGE }

enum class ProductDisplay { NONE, PROD }

enum class LegendMode { ALL, KEY, OFF }

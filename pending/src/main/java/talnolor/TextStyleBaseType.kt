package talnolor

/**
 * Represents the base type for text styles.
 *
 * @property display The display style.
 * @property headline The headline style.
 * @property body The body style.
 * @property action The action style.
 * @property page The page style.
 */
data class TextStyleBaseType(
    val display: DisplayStyle = DisplayStyle(),
    val headline: HeadlineStyle = HeadlineStyle(),
    val body: BodyStyle = BodyStyle(),
    val action: ActionStyle = ActionStyle(),
    val page: PageStyle = PageStyle()
)

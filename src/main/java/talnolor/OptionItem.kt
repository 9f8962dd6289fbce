package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/*
 * The option screens' UI definitions (raw resources such as haf_gui_connection_options): groups of
 * options, single options and the product selection, each naming the request option it edits (see
 * RequestOption) and the string resources of its title ("<name>", "<name>_descr", labels).
 * The JSON names the kind of an entry in "type": "option", "group" or "products".
 */

/** How an option definition shows. */
enum class UiDefinitionKind { option, group, products }

/** How a single option shows: check box, choice dialog, seek bar, range dialog, hint text or radio buttons. */
enum class OptionKind { bool, choice, enum, range, hint, radiolist }

/** How a group shows: a header over its options, a button opening them, or just its options. */
enum class GroupKind { blurb, popup, normal }

/** A tooltip of an option: its text resource, where it shows and for how long. */
@Serializable
class TooltipDefinition(val text: String, val tag: String? = null, val type: Type = Type.VIEW, val duration: Int = 0) {
    enum class Type { VIEW, SCREEN }

    val resourceName: String
        get() = text
}

/** An entry of an option screen. */
@Serializable
sealed class OptionItem {
    /** The string resource of the entry's name; its description is "<name>_descr". */
    abstract val name: String?
    abstract val title: String?
    abstract val tooltips: List<TooltipDefinition>
    abstract val optionCategory: Category
    abstract val uiType: Type

    /** A request option the entry needs to be shown, and one that must be set for it to be enabled. */
    abstract val visibleIf: String?
    abstract val enabledIf: String?

    abstract val kind: UiDefinitionKind

    enum class Type { DEFAULT, EMPTY, PRODUCTS, DURATION }

    enum class Category { OPTION, MULTI_OPTION, PRODUCT_FILTER, VIA, ANTI_VIA, LINE_FILTER, DIRECTION }

    fun getType(): Type = if (kind == UiDefinitionKind.products) Type.PRODUCTS else uiType

    fun type(): Type = getType()

    fun getCategory(): Category = optionCategory

    fun nameKey(): String? = name

    /** The tooltips of the entry's parts. */
    fun items(): List<TooltipDefinition> = tooltips

    fun titleKey(): String? = title

    fun resourcePrefix(): String? = title ?: name?.let { it + "_descr" }

    /** The entry shows for requests that define the option it needs. */
    fun isAvailable(request: RequestParams): Boolean = visibleIf == null || request.getDefinitions().find(visibleIf!!) != null

    fun isVisible(request: RequestParams): Boolean = isAvailable(request)

    fun isEnabled(request: RequestParams): Boolean = enabledIf == null || request.getParam<Any?>(enabledIf!!, true).let { it != null && it != false }
}

/** One option: the request option [key] and how it shows. */
@Serializable
@SerialName("option")
class SingleOption(
    val key: String,
    val style: OptionKind = OptionKind.bool,
    val icon: String? = null,
    /** String resources of the option's values, in the order of the request option's values. */
    val valueNames: List<String> = emptyList(),
    val simple: Boolean = false,
    val showDividers: Boolean = false,
    override val name: String? = null,
    override val title: String? = null,
    override val tooltips: List<TooltipDefinition> = emptyList(),
    @SerialName("category") override val optionCategory: Category = Category.OPTION,
    override val uiType: Type = Type.DEFAULT,
    override val visibleIf: String? = null,
    override val enabledIf: String? = null,
) : OptionItem() {
    override val kind: UiDefinitionKind
        get() = UiDefinitionKind.option

    @Transient @JvmField val id: String = key

    /** The labels of a check box's two states (off, on) or of the values. */
    @Transient @JvmField val labels: Array<String> = valueNames.toTypedArray()

    @Transient @JvmField val defaultLabel: String? = name

    /** The option is enabled only while its condition holds. */
    val enabledByParams: Boolean
        get() = enabledIf != null

    fun isEnabledFor(request: RequestParams): Boolean = isEnabled(request)
}

/** A group of option entries, shown as [style] says. */
@Serializable
@SerialName("group")
class MultiOption(
    @JvmField val options: List<OptionItem> = emptyList(),
    val style: GroupKind = GroupKind.normal,
    val showDividers: Boolean = false,
    val infoText: String? = null,
    /** The group's button keeps its summary instead of describing the options set. */
    val fixedSummary: Boolean = false,
    /** Prefixes the keys of the results of the group's own screens. */
    val keyPrefix: String? = null,
    override val name: String? = null,
    override val title: String? = null,
    override val tooltips: List<TooltipDefinition> = emptyList(),
    @SerialName("category") override val optionCategory: Category = Category.MULTI_OPTION,
    override val uiType: Type = Type.DEFAULT,
    override val visibleIf: String? = null,
    override val enabledIf: String? = null,
) : OptionItem() {
    override val kind: UiDefinitionKind
        get() = UiDefinitionKind.group

    val children: List<OptionItem>
        get() = options

    val elements: List<OptionItem>
        get() = options
}

/** The selection of the products a request searches with. */
@Serializable
@SerialName("products")
class ProductsOption(
    override val name: String? = null,
    override val title: String? = null,
    override val tooltips: List<TooltipDefinition> = emptyList(),
    @SerialName("category") override val optionCategory: Category = Category.PRODUCT_FILTER,
    override val uiType: Type = Type.PRODUCTS,
    override val visibleIf: String? = null,
    override val enabledIf: String? = null,
) : OptionItem() {
    override val kind: UiDefinitionKind
        get() = UiDefinitionKind.products
}

typealias OptionUiDefinition = OptionItem
typealias UiDefinition = OptionItem
typealias SingleOptionUiDefinition = SingleOption
typealias OptionDefinition = SingleOption
typealias OptionUiGroup = MultiOption
typealias GroupDefinition = MultiOption
typealias DrawContent = MultiOption

typealias BooleanOptionDefinition = BooleanRequestOption

/** Keeps the entries of an option screen whose request options the config defines. */
object OptionDefinitionFilter {
    @JvmStatic
    fun filterAvailable(group: MultiOption, available: Set<String>): MultiOption? {
        val kept = group.options.mapNotNull { item ->
            when (item) {
                is SingleOption -> item.takeIf { it.key in available }
                is MultiOption -> filterAvailable(item, available)?.takeIf { it.options.isNotEmpty() || it.optionCategory != OptionItem.Category.MULTI_OPTION }
                else -> item
            }
        }
        return MultiOption(kept, group.style, group.showDividers, group.infoText, group.fixedSummary, group.keyPrefix, group.name, group.title,
            group.tooltips, group.optionCategory, group.uiType, group.visibleIf, group.enabledIf)
    }
}

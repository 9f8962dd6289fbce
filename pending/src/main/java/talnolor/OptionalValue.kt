package talnolor

/**
 * Format element that stands for [onZero] when all fields of [format] have their default values.
 *
 * When formatting, [onZero] is written if every field equals its default value, otherwise [format] is used.
 * When parsing, either [format] is parsed, or [onZero] is parsed and all fields are set to their default values.
 */
internal class OptionalValue<T>(
    private val onZero: String,
    format: FormatSequence<T>
) : FormatElement<T> {
    private val format: FormatSpec<T> = format
    private val fieldDefaults: List<FieldDefault<T, Any?>>

    init {
        // A field may occur several times in format, so fields are deduplicated before their
        // defaults are read.
        val fieldFormats = buildList<FieldFormat<T>> { collectFieldFormats(this, format) }
        fieldDefaults = fieldFormats.map { it.field }.distinct().map { field ->
            val defaultValue = field.defaultValue
            // Fails at construction, because parsing onZero must assign every field a default.
            require(defaultValue != null) {
                "The field '${field.name}' does not define a default value"
            }
            @Suppress("UNCHECKED_CAST")
            val accessor = field.accessor as FieldAccessor<T, Any?>
            FieldDefault(accessor, defaultValue)
        }
    }

    override fun resolve(): ValueFormatter<T> {
        val formatResolved = format.resolve()

        val predicates = fieldDefaults.map { fieldDefault ->
            EqualsPredicate(AccessorGetter(fieldDefault.field), fieldDefault.value)
        }
        val predicate: ValuePredicate<T> = when {
            // With no fields, formatting always writes onZero.
            predicates.isEmpty() -> AlwaysTruePredicate
            predicates.size == 1 -> predicates.single()
            else -> ConjunctionPredicate(predicates)
        }

        // Cases are tried in order, so onZero wins whenever all fields hold defaults, and format
        // is the fallback.
        return ConditionalFormatter(
            listOf(
                FormatterCase(predicate::test, ConstantFormatter(onZero)),
                FormatterCase(AlwaysTruePredicate::test, formatResolved)
            )
        )
    }

    /**
     * The parser has two alternatives: format itself, or the onZero literal followed by assigning
     * the defaults.
     */
    override fun schema(): ParserNode<T> =
        ParserNode(
            emptyList(),
            listOf(
                format.schema(),
                concatParsers(
                    listOf(
                        ConstantFormat<T>(onZero).schema(),
                        ParserNode(
                            listOf(
                                // sets every field to its default value after parsing onZero
                                ValueModification<T> { target ->
                                    for (fieldDefault in fieldDefaults) {
                                        fieldDefault.field.assign(target, fieldDefault.value)
                                    }
                                }
                            ),
                            emptyList()
                        )
                    )
                )
            )
        )

    override fun equals(other: Any?): Boolean {
        // fieldDefaults is left out because it is derived from format.
        return other is OptionalValue<*> && onZero == other.onZero && format == other.format
    }

    override fun hashCode(): Int = 31 * onZero.hashCode() + format.hashCode()

    override fun toString(): String = "Optional($onZero, $format)"

    class FieldDefault<T, E>(val field: FieldAccessor<T, E>, val value: E)
}

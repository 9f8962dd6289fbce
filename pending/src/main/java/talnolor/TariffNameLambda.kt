package talnolor

import de.talnolor.tariff.TariffEntry

/**
 * Lambda function that selects the tariff name of a tariff entry.
 *
 * @param it The entry from which to take the tariff name.
 * @return The name of the tariff.
 */
object TariffNameLambda : (TariffEntry) -> Any {
    /**
     * The result is typed as Any, hiding the name's declared type from callers.
     */
    override fun invoke(it: TariffEntry): Any = it.tariff.name
}

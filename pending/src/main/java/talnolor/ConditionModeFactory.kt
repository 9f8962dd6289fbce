/*
 * Each invoke calls createEnumSerializer with the condition mode values and the names AND and OR.
 */
package talnolor

object ConditionModeFactory : () -> Any {
    override fun invoke(): Any =
            createEnumSerializer("de.talnolor.hci.model.HCIClientFilterActionConditionMode", HCIClientFilterActionConditionMode.values(), arrayOf("AND", "OR"), arrayOfNulls(2))
}

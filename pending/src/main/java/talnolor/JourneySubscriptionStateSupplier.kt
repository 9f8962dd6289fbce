/*
 * Builds an enum serializer for JourneySubscriptionState with one serial name per constant,
 * matched by position, and no constant annotations.
 */
package talnolor

object JourneySubscriptionStateSupplier : () -> Any? {
    override fun invoke(): Any? = EnumSerializerFactory.create(
        "de.talnolor.hci.model.HCIJourneySubscriptionState",
        JourneySubscriptionState.values(),
        arrayOf(
            "F",
            "N",
            "U",
        ),
        arrayOfNulls<Array<Annotation>>(3),
    )
}

/*
 * Builds the serializer setup for the HCISOTMode enum by handing createAnnotatedEnumSerializer the
 * enum's qualified name, its values(), an array of 21 constant names and an array of 21 nulls.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object SotModeEnumEntries : Lambda<Any?>(0), Function0<Any?> {
    /**
     * A new result is created on every invoke; nothing here caches it.
     */
    override fun invoke(): Any? {
        // Both arrays are passed position by position next to HCISOTMode.values(), which lists
        // constants in declaration order, so a constant added to the enum needs a name and a null
        // at the same index, and both arrays must keep the same length.
        return createAnnotatedEnumSerializer(
            "de.talnolor.hci.model.HCISOTMode", HCISOTMode.values(), arrayOf(
                "AT_CHANGE_STOP",
                "AT_CORRECTION_POINT",
                "AT_DESTINATION",
                "AT_LAST_USABLE_STOP",
                "AT_PASSED_STOP",
                "BEFORE_PASSED_STOP",
                "BEFORE_TRAVEL",
                "CHECK_COMPLETE_TRAIN",
                "ERROR",
                "ERROR_ALL_TRAINS_FILTERED",
                "ERROR_IN_RECONSTRUCTION",
                "ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION",
                "ERROR_SEARCH_FROM_TRAIN_BEFORE_START",
                "ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION",
                "ERROR_STAY_IN_CURRENT_CONNECTION",
                "ERROR_TRAIN_CANCELLED",
                "ERROR_TRANSIT_LOCATION_MISSING_FOR_JOURNEY",
                "FROM_START",
                "IN_TRAIN",
                "TO_BE_DEFINED_IN_SERVER",
                "UNKNOWN"
            ), arrayOf(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        )
    }
}

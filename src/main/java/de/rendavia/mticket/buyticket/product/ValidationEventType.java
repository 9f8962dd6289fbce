/*
 * Defines three validation event kinds, CONTINUE, ANONYMOUS and QUICKCHECKOUT. A Kotlin
 * EnumEntries list is built once from values() and returned by getEntries().
 */
package de.rendavia.mticket.buyticket.product;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ValidationEventType {
    CONTINUE,
    ANONYMOUS,
    QUICKCHECKOUT;

    private static final EnumEntries<ValidationEventType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ValidationEventType> getEntries() {
        return ENTRIES;
    }
}

/*
 * Holds four constants (CUSTOMER_DATA, LOGIN, PAYMENT_LIST and SUMMARY) and exposes them as a
 * Kotlin EnumEntries list built once from values().
 */
package de.rendavia.mticket.buyticket.product;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProceedType {

    CUSTOMER_DATA,
    LOGIN,
    PAYMENT_LIST,
    SUMMARY;

    public static EnumEntries<ProceedType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<ProceedType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}

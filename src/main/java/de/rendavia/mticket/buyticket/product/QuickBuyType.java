/*
 * Lists the three quick-buy modes, NONE, REGISTERED and ANONYMOUS. A Kotlin EnumEntries list is
 * built once from values() and shared by getEntries().
 */
package de.rendavia.mticket.buyticket.product;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QuickBuyType {
    NONE,
    REGISTERED,
    ANONYMOUS;

    private static final EnumEntries<QuickBuyType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<QuickBuyType> getEntries() {
        return ENTRIES;
    }
}

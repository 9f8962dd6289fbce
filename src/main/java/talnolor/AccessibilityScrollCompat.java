/*
 * Static helpers that read and set the maximum horizontal and vertical scroll of an accessibility
 * record. They call the record's own methods directly, with no version check or null handling.
 */
package talnolor;

import android.view.accessibility.AccessibilityRecord;

/**
 * Static accessors for the maximum scroll values of an {@link AccessibilityRecord}.
 */
public final class AccessibilityScrollCompat {
    public static int getMaxScrollX(AccessibilityRecord accessibilityRecord) {
        return accessibilityRecord.getMaxScrollX();
    }

    public static int getMaxScrollY(AccessibilityRecord accessibilityRecord) {
        return accessibilityRecord.getMaxScrollY();
    }

    public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int maxScroll) {
        accessibilityRecord.setMaxScrollX(maxScroll);
    }

    public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int maxScroll) {
        accessibilityRecord.setMaxScrollY(maxScroll);
    }
}

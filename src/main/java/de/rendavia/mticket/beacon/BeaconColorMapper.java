package de.rendavia.mticket.beacon;

import android.graphics.Color;

/**
 * The colour a ticket shows during a beacon ticket inspection, chosen by the major value the
 * inspector's beacon sends, so the inspector sees at a glance that the ticket reacts to this
 * inspection. Majors outside the table have no colour.
 */
public final class BeaconColorMapper {

    private static final int[] COLORS = {
            Color.rgb(0xD3, 0x2F, 0x2F), Color.rgb(0x19, 0x76, 0xD2), Color.rgb(0x38, 0x8E, 0x3C),
            Color.rgb(0xF5, 0x7C, 0x00), Color.rgb(0x7B, 0x1F, 0xA2), Color.rgb(0x00, 0x83, 0x8F),
            Color.rgb(0xC2, 0x18, 0x5B), Color.rgb(0x5D, 0x40, 0x37),
    };

    private BeaconColorMapper() {
    }

    /**
     * The colour of the major (1 to 8), 0 for any other major.
     */
    public static int getColor(int major) {
        if (major < 1 || major > COLORS.length) {
            return 0;
        }
        return COLORS[major - 1];
    }

    /**
     * The colour of the major as CSS hex ("#RRGGBB"), null for a major without colour.
     */
    public static String getColorHex(int major) {
        int color = getColor(major);
        return color == 0 ? null : String.format("#%06X", color & 0xFFFFFF);
    }
}

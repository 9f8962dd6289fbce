package de.rendavia.mticket.view.dateslider;

/**
 * One label of the date slider: its text and the time span it stands for.
 */
public class TimeObject {
    public final CharSequence text;
    public final long startTime;
    public final long endTime;

    public TimeObject(CharSequence text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

/*
 * Carries a text content's styling as plain fields with accessors, and is also the base of the
 * count contents, which show their text with these same settings. Only text, colour, size, bold
 * and italic have setters; alignment, fading and border can only be read here.
 */
package de.rendavia.mticket.model.ticket;

/**
 * Type "text": one line of text. Size in sp, alignment "left", "center" or "right"; a fading text
 * fades in and out every {@code fading_duration} seconds.
 */
public class TicketHeaderContentText extends TicketHeaderContent {

    private String text;
    private String color;
    private int size;
    private boolean bold;
    private boolean italic;
    /**
     * Starts as "left" so a content that never sets an alignment still has a valid one; the other
     * fields fall back to Java defaults (null, 0 or false).
     */
    private String alignment = "left";
    private boolean isfading;
    private int fading_duration;
    private String border_color;
    private int border_width;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(final boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(final boolean italic) {
        this.italic = italic;
    }

    public String getAlignment() {
        return alignment;
    }

    public boolean isIsfading() {
        return isfading;
    }

    public int getFadingDuration() {
        return fading_duration;
    }

    public String getBorderColor() {
        return border_color;
    }

    public int getBorderWidth() {
        return border_width;
    }
}

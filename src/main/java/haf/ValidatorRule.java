package haf;

/**
 * One validator rule of a form field's content, as the server sends it ("type" names the rule;
 * "field" is the message to show).
 */
public class ValidatorRule {

    private String type;
    private String field;
    private String pattern;
    private String other;
    private String min;
    private String max;
    private int minLength;
    private int maxLength;
    private int minRelativeDate;
    private int maxRelativeDate;

    public String getType() {
        return type;
    }

    public String getField() {
        return field;
    }

    public String getPattern() {
        return pattern;
    }

    public String getOther() {
        return other;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinRelativeDate() {
        return minRelativeDate;
    }

    public int getMaxRelativeDate() {
        return maxRelativeDate;
    }
}

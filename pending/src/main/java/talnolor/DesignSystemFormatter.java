/*
 * Appends sf0.i of the value, then the closing character, to the builder and returns its whole
 * text.
 */
package talnolor;

public final class DesignSystemFormatter {
    public static String appendFormatted(long color, StringBuilder builder, char closingParen) {
        builder.append((Object)sf0.i(color));
        builder.append(closingParen);
        return builder.toString();
    }
}

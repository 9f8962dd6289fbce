/*
 * Appends a boolean as "true" or "false" and then a string, returning the whole builder, e.g. "a="
 * gives "a=true;".
 */
package talnolor;

public final class StringBuilderUtils {

    public static String appendValues(StringBuilder sb, boolean z, String str) {
        sb.append(z);
        sb.append(str);
        return sb.toString();
    }
}

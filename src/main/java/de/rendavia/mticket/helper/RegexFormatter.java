/*
 * Converts a delimited PHP pattern by dropping the first character and everything from the last
 * occurrence of that character on. The letters after that last delimiter become Pattern flags, and
 * the body is compiled with them. Any other input is compiled unchanged.
 */
package de.rendavia.mticket.helper;

import java.util.regex.Pattern;

/**
 * Turns the server's PHP (PCRE) patterns, written between delimiters and followed by flags
 * ("/^[0-9]+$/i"), into Java patterns. A pattern without delimiters is taken as it is.
 */
public class RegexFormatter {

    private static final String DELIMITERS = "/#~%@!|+";

    private RegexFormatter() {
    }

    public static Pattern createPatternFromPHP(String phpPattern) {
        if (phpPattern.length() > 1 && DELIMITERS.indexOf(phpPattern.charAt(0)) >= 0) {
            char delimiter = phpPattern.charAt(0);
            // The last occurrence closes the pattern, so delimiters inside the body stay: "/a/b/i"
            // gives body "a/b" and flag "i". For "/abc", end is 0 and the whole string compiles as
            // it is.
            int end = phpPattern.lastIndexOf(delimiter);
            if (end > 0) {
                int flags = 0;
                for (char flag : phpPattern.substring(end + 1).toCharArray()) {
                    switch (flag) {
                        case 'i':
                            // UNICODE_CASE makes case-insensitive matching also fold non-ASCII
                            // letters.
                            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
                            break;
                        case 'm':
                            flags |= Pattern.MULTILINE;
                            break;
                        case 's':
                            flags |= Pattern.DOTALL;
                            break;
                        case 'x':
                            flags |= Pattern.COMMENTS;
                            break;
                        case 'u':
                            flags |= Pattern.UNICODE_CHARACTER_CLASS;
                            break;
                        // Unknown flag letters are dropped without an error.
                        default:
                            break;
                    }
                }
                return Pattern.compile(phpPattern.substring(1, end), flags);
            }
        }
        return Pattern.compile(phpPattern);
    }
}

/*
 * Encodes a string of ASCII and FNC characters as CODE128 module widths and returns one boolean
 * per module. encode validates the input, then walks it choosing code set A, B or C at each
 * position with getCharCodeType lookahead. Whenever the set changes it emits a start or switch
 * symbol; otherwise it emits the symbol for the current character or digit pair. Each pattern
 * index adds to a weighted checksum modulo 103, and the checksum and stop patterns are appended.
 * All patterns from Code128Patterns are then expanded into the result through appendPattern.
 */
package talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Encodes contents as CODE128 bar and space widths.
 */
public final class Code128Writer extends LinearBarcodeWriter {

    /**
     * Characters outside ASCII that stand for the four function codes; encode accepts them despite
     * the 127 limit.
     */
    private static final char FNC_1 = '\u00f1';
    private static final char FNC_2 = '\u00f2';
    private static final char FNC_3 = '\u00f3';
    private static final char FNC_4 = '\u00f4';

    /**
     * Symbol values of the set switches; inside a set, the target set's constant is itself the
     * symbol emitted to change into it.
     */
    private static final int CODE_CODE_A = 101;
    private static final int CODE_CODE_B = 100;
    private static final int CODE_CODE_C = 99;
    private static final int CODE_START_A = 103;
    private static final int CODE_START_B = 104;
    private static final int CODE_START_C = 105;
    private static final int CODE_FNC_1 = 102;
    private static final int CODE_FNC_2 = 97;
    private static final int CODE_FNC_3 = 96;
    /**
     * FNC4 shares the values 101 and 100 with CODE_CODE_A and CODE_CODE_B; which meaning a value
     * has depends on the active set.
     */
    private static final int CODE_FNC_4_A = 101;
    private static final int CODE_FNC_4_B = 100;
    private static final int CODE_STOP = 106;

    // 1: other character or end of input, 2: single digit, 3: two digits, 4: FNC1
    public static int getCharCodeType(int pos, CharSequence msg) {
        int len = msg.length();
        // A position past the end counts as type 1, so lookahead callers treat the end like an
        // ordinary character.
        if (pos >= len) {
            return 1;
        }
        char c = msg.charAt(pos);

        if (c == FNC_1) {
            return 4;
        }
        // Example: position 0 of "7A" is type 2 and position 0 of "78" is type 3, whatever
        // follows.
        if (c >= '0' && c <= '9') {
            pos++;
            if (pos >= len) {
                return 2;
            }
            c = msg.charAt(pos);
            if (c >= '0' && c <= '9') {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    @Override
    public final boolean[] encode(String contents) {
        int length = contents.length();
        // Rejects empty input and anything over 80 characters before any encoding work.
        if (length <= 0 || length > 80) {
            throw new IllegalArgumentException(
                    "Contents length should be between 1 and 80 characters, but got " + length);
        }

        for (int i = 0; i < length; i++) {
            char c = contents.charAt(i);
            switch (c) {
                case FNC_1:
                case FNC_2:
                case FNC_3:
                case FNC_4:
                    break;
                default:
                    if (c > 127) {
                        // only ASCII and the FNC characters are supported
                        throw new IllegalArgumentException("Bad character in input: " + c);
                    }
            }
        }

        ArrayList<int[]> patterns = new ArrayList<>(); // temporary storage for patterns
        // Checksum weight: the start symbol and the first data symbol both get weight 1, and later
        // symbols get 2, 3 and so on.
        int checkWeight = 1;
        int position = 0; // position in contents
        int checkSum = 0;
        // The value 0 means no set is chosen yet, so the first loop pass only emits a start
        // symbol.
        int codeSet = 0; // selected code set

        while (position < length) {
            //Select code to use
            int codeType = getCharCodeType(position, contents);
            int newCodeSet;
            if (codeType == 2) {
                // A single digit cannot go in set C, so it stays in A if A is active and otherwise
                // goes to B.
                newCodeSet = codeSet == CODE_CODE_A ? CODE_CODE_A : CODE_CODE_B;
            } else if (codeType == 1) {
                if (position >= contents.length()) {
                    newCodeSet = CODE_CODE_B;
                } else {
                    char c = contents.charAt(position);
                    // Control characters below space need set A. Once in A, the encoder stays
                    // there for characters below the backquote and for FNC characters.
                    if (c < ' ' || (codeSet == CODE_CODE_A && (c < '`' || (c >= FNC_1 && c <= FNC_4)))) {
                        newCodeSet = CODE_CODE_A;
                    } else {
                        newCodeSet = CODE_CODE_B;
                    }
                }
            } else if (codeSet == CODE_CODE_A && codeType == 4) {
                newCodeSet = CODE_CODE_A;
            } else if (codeSet == CODE_CODE_C) {
                // Two digits, or FNC1, in set C keep set C.
                newCodeSet = CODE_CODE_C;
            } else if (codeSet == CODE_CODE_B) {
                if (codeType == 4) {
                    newCodeSet = CODE_CODE_B;
                } else {
                    // look at what follows the next two digits
                    int lookahead = getCharCodeType(position + 2, contents);
                    // Only two digits before a non-digit or a single digit, so set B is kept.
                    if (lookahead == 1 || lookahead == 2) {
                        newCodeSet = CODE_CODE_B;
                    } else if (lookahead == 4) {
                        // FNC1 after the pair: switch to C only if two more digits follow it.
                        newCodeSet = getCharCodeType(position + 3, contents) == 3 ? CODE_CODE_C : CODE_CODE_B;
                    } else {
                        // A run of at least four digits: skip pairs until the run ends. An odd run
                        // ending in a lone digit keeps B, otherwise C. At the 1 in "AB123456" the
                        // scan reaches the end and picks C; in "AB12345" it stops at the lone 5
                        // and keeps B.
                        int index = position + 4;
                        while ((lookahead = getCharCodeType(index, contents)) == 3) {
                            index += 2;
                        }
                        newCodeSet = lookahead == 2 ? CODE_CODE_B : CODE_CODE_C;
                    }
                }
            } else {
                // no code set yet, or code set A
                if (codeType == 4) {
                    // At the start, or in set A, a leading FNC1 is judged by the character after
                    // it.
                    codeType = getCharCodeType(position + 1, contents);
                }
                newCodeSet = codeType == 3 ? CODE_CODE_C : CODE_CODE_B;
            }

            int patternIndex;
            // In the same set the character is emitted and position advances. Otherwise this pass
            // only emits a start or switch symbol and position stays put, so the same character is
            // encoded on the next pass.
            if (newCodeSet == codeSet) {
                // Encode the current character
                // First handle escapes
                switch (contents.charAt(position)) {
                    case FNC_1:
                        patternIndex = CODE_FNC_1;
                        break;
                    case FNC_2:
                        patternIndex = CODE_FNC_2;
                        break;
                    case FNC_3:
                        patternIndex = CODE_FNC_3;
                        break;
                    case FNC_4:
                        if (codeSet == CODE_CODE_A) {
                            patternIndex = CODE_FNC_4_A;
                        } else {
                            patternIndex = CODE_FNC_4_B;
                        }
                        break;
                    default:
                        // Then handle normal characters otherwise
                        if (codeSet == CODE_CODE_A) {
                            // Set A example: '\n' (10) gives 10 - 32 = -22, plus 96 = 74.
                            patternIndex = contents.charAt(position) - ' ';
                            if (patternIndex < 0) {
                                // everything below a space character comes behind the underscore in the code pattern table
                                patternIndex += '`';
                            }
                        } else if (codeSet == CODE_CODE_B) {
                            // Set B symbol value is the character minus space, so 'A' (65) becomes
                            // 33.
                            patternIndex = contents.charAt(position) - ' ';
                        } else { // CODE_CODE_C
                            // Set C encodes a digit pair as its numeric value, so "07" becomes 7,
                            // and together with the advance below it consumes two characters.
                            patternIndex = Integer.parseInt(contents.substring(position, position + 2));
                            position++;
                        }
                        break;
                }
                position++;
            } else {
                // Should we change the current code?
                // Do we have a code set?
                if (codeSet == 0) {
                    // No, we don't have a code set
                    if (newCodeSet == CODE_CODE_B) {
                        patternIndex = CODE_START_B;
                    } else if (newCodeSet == CODE_CODE_A) {
                        patternIndex = CODE_START_A;
                    } else {
                        patternIndex = CODE_START_C;
                    }
                } else {
                    patternIndex = newCodeSet;
                }
                codeSet = newCodeSet;
            }
            patterns.add(Code128Patterns.CODE_PATTERNS[patternIndex]);
            checkSum += patternIndex * checkWeight;

            // Advance to the next unit of encoding
            if (position != 0) {
                // The weight stays 1 after the start symbol because position is still 0 then.
                checkWeight++;
            }
        }

        // Compute and append checksum
        checkSum %= 103;
        // Example for "AB" in set B: 104*1 + 33*1 + 34*2 = 205, and 205 % 103 = 102 selects the
        // checksum pattern.
        patterns.add(Code128Patterns.CODE_PATTERNS[checkSum]);

        // Append stop code
        patterns.add(Code128Patterns.CODE_PATTERNS[CODE_STOP]);

        // Compute code width
        int codeWidth = 0;
        // The first pass sums all module widths so that the result array can be sized exactly.
        for (int[] pattern : patterns) {
            for (int width : pattern) {
                codeWidth += width;
            }
        }
        // Compute result
        boolean[] result = new boolean[codeWidth];
        int pos = 0;
        for (int[] pattern : patterns) {
            // Each pattern starts with true; appendPattern returns how many modules it wrote,
            // which advances pos.
            pos += LinearBarcodeWriter.appendPattern(result, pos, pattern, true);
        }

        return result;
    }

    @Override
    public final Set getSupportedFormats() {
        return Collections.singleton(BarcodeFormat.CODE_128);
    }
}

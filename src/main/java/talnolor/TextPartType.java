/*
 * Five kinds of text part; values() returns them in declaration order, starting with Paragraph.
 */
package talnolor;

public enum TextPartType
{
    Paragraph,
    Span,
    VerbatimTts,
    Url,
    String;

    TextPartType() {
    }
}

/*
 * Subclass of ContentItem that adds no members of its own.
 */
package talnolor;

public class ContentBase extends ContentItem {
}

/*
 * Abstract subclass of AbstractNode that adds no members of its own.
 */
package talnolor;

public abstract class BaseNode extends AbstractNode {
}

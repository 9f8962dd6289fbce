/*
 * Empty interface; implementing it adds a type and no behaviour.
 */
package talnolor;

public interface Tag {
}

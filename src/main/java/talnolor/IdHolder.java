/*
 * Abstract base holding an int id that the constructor sets once and that cannot change.
 */
package talnolor;

public abstract class IdHolder {

    public final int id;

    public IdHolder(int id) {
        this.id = id;
    }
}

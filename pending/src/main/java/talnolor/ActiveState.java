/*
 * Stateless ActiveMarker singleton whose string form is the label "Active".
 */
package talnolor;

public final class ActiveState implements ActiveMarker {

    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }

}

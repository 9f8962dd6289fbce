package talnolor;

/**
 * Implements Interaction with no members; instances carry only their type.
 */
public final class EmptyMarker implements Interaction {

}

package talnolor;

/**
 * Base for modifier elements that create and update a backing node of type {@code N}.
 *
 * @param <N> the node type created and updated by this element
 */
public abstract class ModifierNodeBase<N extends androidx.compose.ui.Modifier.Node>
        implements androidx.compose.ui.Modifier.Element {

    /**
     * Updates an existing node with the properties of this element.
     */
    public abstract void updateNode(N node);

    /**
     * Creates the backing node for this element.
     */
    public abstract N createNode();

    @Override
    public abstract int hashCode();
}

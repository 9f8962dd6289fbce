/*
 * Abstract linked node stamped at construction with the current snapshot's id. Subclasses supply
 * create and assign.
 */
package talnolor;

public abstract class TreeNode {
    public int depth = SnapshotRegistry.current().getId();
    public TreeNode next;

    public abstract TreeNode create();

    public abstract void assign(TreeNode treeNode);
}

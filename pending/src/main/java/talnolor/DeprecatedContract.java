/*
 * Deprecated marker that combines CompleteCallback and BaseCallback and adds no members.
 */
package talnolor;

@Deprecated
public interface DeprecatedContract extends CompleteCallback, BaseCallback {
}

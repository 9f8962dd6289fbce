/*
 * Static helper that sets a RenderNode's rotation around the Z axis, in degrees.
 */
package talnolor;

import android.graphics.RenderNode;

public final class RenderNodeRotation {
    public static void setRotation(RenderNode node, float degrees) {
        node.setRotationZ(degrees);
    }

}

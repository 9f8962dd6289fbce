/*
 * Corner transform that wraps a FixedCornerSize in a ClampedCornerSize of the same size. Any other
 * corner size is returned unchanged.
 */
package talnolor;

import com.google.android.material.carousel.MaskableFrameLayout;

public final class MaskedShapeTransform implements ShapeModel.CornerTransform {
    @Override
    public final CornerSize transform(CornerSize cornerSize) {
        int i = MaskableFrameLayout.f;
        if (!(cornerSize instanceof FixedCornerSize)) {
            return cornerSize;
        }
        FixedCornerSize fixedCornerSize = (FixedCornerSize) cornerSize;
        return new ClampedCornerSize(fixedCornerSize.size);
    }
}

/*
 * Computes a vertical offset inside a PerlView for lining something up with an anchor view. The
 * constructor calls computeOffset once, only if the PerlView is already measured, and stores the
 * result in anchorPosition; offset is still 0 at that point. BaselinePositioner aligns to the
 * anchor's text baseline and CenterPositioner to its vertical center. Each falls back to its
 * parent class's rule when the anchor is missing or the spot leaves the PerlView.
 * FallbackPositioner ends the chain with half the PerlView's height.
 */
package talnolor;

import android.graphics.Rect;
import android.view.View;

import de.talnolor.ui.view.perl.PerlView;

public abstract class PositionCalculator {
    public final View anchorView;
    public int anchorPosition;
    public int offset = 0;
    public final PerlView perlView;

    public static final class BaselinePositioner extends CenterPositioner {
        @Override
        public final int computeOffset() {
            View view = this.anchorView;
            if (view != null) {
                int baseline = view.getBaseline();
                // A negative baseline means the anchor reports none, so centering is used instead.
                if (baseline < 0) {
                    return super.computeOffset();
                }
                int[] iArr = new int[2];
                Rect screenRect = PositionCalculator.getScreenRect(iArr, view);
                Rect screenRect2 = PositionCalculator.getScreenRect(iArr, this.perlView);
                int i = screenRect.top + baseline;
                int i2 = this.offset;
                int i3 = screenRect2.top;
                // The baseline must lie at least twice offset below the PerlView's top and not
                // past its bottom. With PerlView top 100, anchor top 120, baseline 30 and offset
                // 10, the position is 150, which passes, and the result is 150-100-10 = 40.
                if (i - (i2 * 2) < i3 || i > screenRect2.bottom) {
                    return super.computeOffset();
                }
                return i - i3 - i2;
            }
            return super.computeOffset();
        }
    }

    public static class CenterPositioner extends FallbackPositioner {
        @Override
        public int computeOffset() {
            View view = this.anchorView;
            if (view != null) {
                int[] iArr = new int[2];
                Rect screenRect = PositionCalculator.getScreenRect(iArr, view);
                Rect screenRect2 = PositionCalculator.getScreenRect(iArr, this.perlView);
                int centerY = screenRect.centerY();
                int i = this.offset;
                int i2 = screenRect2.top;
                // The center must keep at least offset away from both PerlView edges. For a
                // PerlView spanning 100 to 300 with offset 10, center 180 gives 80, while center
                // 105 falls back to half the height.
                if (centerY - i < i2 || centerY + i > screenRect2.bottom) {
                    return super.computeOffset();
                }
                return centerY - i2;
            }
            return super.computeOffset();
        }

        @Override
        public final boolean isAnchorReady() {
            return this.anchorView != null;
        }
    }

    public static class FallbackPositioner extends PositionCalculator {
        protected FallbackPositioner() {
            super(null, null);
        }

        @Override
        public int computeOffset() {
            return this.perlView.getMeasuredHeight() / 2;
        }
    }

    public PositionCalculator(PerlView perlView, View anchorView) {
        this.perlView = perlView;
        this.anchorView = anchorView;
        if (perlView != null && perlView.getMeasuredHeight() > 0) {
            this.anchorPosition = computeOffset();
        }
    }

    /**
     * Coordinates come from getLocationInWindow, so they are window-relative. The caller's array
     * is overwritten, which lets one array serve both views once each Rect is built.
     */
    public static Rect getScreenRect(int[] location, View view) {
        view.getLocationInWindow(location);
        int i = location[0];
        int width = view.getMeasuredWidth() + i;
        int i2 = location[1];
        return new Rect(i, i2, width, view.getMeasuredHeight() + i2);
    }

    /**
     * Only CenterPositioner and its subclass answer true, and only once an anchor view exists.
     */
    public boolean isAnchorReady() {
        return false;
    }

    public abstract int computeOffset();
}

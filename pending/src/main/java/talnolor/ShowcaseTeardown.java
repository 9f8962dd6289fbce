/*
 * Dismisses a ShowcaseView by hiding it and freeing its cached bitmap.
 */
package talnolor;

import android.graphics.Bitmap;

import com.github.amlcurran.showcaseview.ShowcaseView;

public final class ShowcaseTeardown implements Dismissable {
    public final ShowcaseView showcaseView;

    public ShowcaseTeardown(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }

    @Override
    public final void dismiss() {
        ShowcaseView showcaseView = this.showcaseView;
        // 8 is View.GONE, so the view also stops taking layout space.
        showcaseView.setVisibility(8);
        Bitmap bitmap = showcaseView.x;
        // Clearing the field after recycle keeps a later dismiss from recycling the same bitmap
        // twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            showcaseView.x.recycle();
            showcaseView.x = null;
        }
        showcaseView.getClass();
        showcaseView.t.getClass();
    }
}

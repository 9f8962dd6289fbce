/*
 * Implements ShowcaseCallback by holding one ShowcaseView, set once at construction.
 */
package talnolor;

import com.github.amlcurran.showcaseview.ShowcaseView;

public final class ShowcaseHolder implements ShowcaseCallback {
    public final ShowcaseView showcaseView;

    public ShowcaseHolder(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }
}

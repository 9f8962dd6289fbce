/*
 * Swaps the LiveData that feeds a bottom navigation bar's observer. The observer comes off the old
 * source, the source is replaced, and the observer is put on the new one. Each observer step
 * happens only while the bar is attached to a window.
 */
package talnolor;

import androidx.lifecycle.LiveData;

import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

public final class AttachLiveDataRunnable implements Runnable {
    public final BottomNavigationBar bottomNavigationBar;
    public final LiveData liveData;

    public AttachLiveDataRunnable(BottomNavigationBar bottomNavigationBar, LiveData liveData) {
        this.bottomNavigationBar = bottomNavigationBar;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        BottomNavigationBar bar = this.bottomNavigationBar;
        boolean attachedToWindow = bar.isAttachedToWindow();
        BottomNavigationObserver observer = bar.observer;
        // If the bar is detached, no removal is attempted, so nothing is taken off the old source.
        if (attachedToWindow) {
            LiveData current = bar.liveData;
            if (current != null) {
                current.removeObserver(observer);
            }
        }
        // Swap the source; the observer is only registered while the bar is attached.
        bar.liveData = this.liveData;
        // Attachment is read again here instead of reusing the value read before the swap.
        if (bar.isAttachedToWindow()) {
            bar.liveData.observeForever(observer);
        }
    }
}

/*
 * Timer task that, when run, calls stop on each view in the owner's adapter that implements
 * Stoppable.
 */
package talnolor;

import android.view.View;

import java.util.ArrayList;
import java.util.TimerTask;

public final class RepaintTimerTask extends TimerTask {
    public final TimedViewHost owner;

    public RepaintTimerTask(TimedViewHost outer) {
        this.owner = outer;
    }

    @Override
    public final synchronized void run() {
        ViewListAdapter adapter = owner.adapter;
        // With no adapter there is nothing to stop, and the cast expects adapter.views to be an
        // ArrayList of views.
        if (adapter != null) {
            for(View tt : (ArrayList<View>) adapter.views) {
                if(tt instanceof Stoppable) {
                    ((Stoppable)tt).stop();
                }
            }
        }
    }
}

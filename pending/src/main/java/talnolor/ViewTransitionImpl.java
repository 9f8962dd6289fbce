/*
 * Abstract bridge over transition objects passed as Object, so that callers can drive transitions
 * without knowing their concrete type. Subclasses supply targeting, merging, epicentre and
 * scheduling. Two static helpers are shared: getBoundsOnScreen maps a view's rectangle through
 * each ancestor's transform into screen pixels, and collectTransitionViews gathers a view and its
 * named descendants into a list.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UnknownNullness")
public abstract class ViewTransitionImpl {

    /**
     * True for null as well as for an empty list.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public abstract void addTarget(View view, Object obj);

    public abstract void addTargets(Object obj, ArrayList<View> arrayList);

    public abstract void beginDelayedTransition(ViewGroup viewGroup, Object obj);

    public abstract boolean canHandle(Object obj);

    public abstract Object copyTransition(Object obj);

    public abstract Object cloneTransition(Object obj);

    public abstract void excludeTarget(View view, Object obj);

    public abstract Object mergeTransitions(Object obj, Object obj2, Object obj3);

    public abstract void replaceTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void scheduleTransitions(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2);

    public abstract void setEpicenter(Object obj, View view, ArrayList<View> arrayList);

    public abstract void setEpicenterRect(Object obj, Rect rect);

    public abstract void swapSharedTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2);

    public abstract Object wrapTransitionInSet(Object obj, Object obj2);

    /**
     * The default runs the end action at once and ignores both the transition and the cancellation
     * signal.
     */
    public void runWithDelay(Object transition, CancellationSignal cancellationSignal, final EndRunnable runnable) {
        runnable.run();
    }

    public static void getBoundsOnScreen(View view, Rect outRect) {
        // A view that has not been laid out leaves outRect unchanged.
        if (!ViewCompat.LayoutHelper.isLaidOut(view)) {
            return;
        }
        RectF oval = new RectF();
        oval.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        // The view's own matrix acts in its local coordinates, so it is applied before offsetting
        // by the view's position in its parent.
        view.getMatrix().mapRect(oval);
        oval.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            // For each ancestor, undo its scroll, apply its transform and shift by its position;
            // for example, a parent scrolled down by 50 moves the rectangle up by 50.
            oval.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(oval);
            oval.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] pos = new int[2];
        // Finally, add the root view's screen offset and round each edge to whole pixels.
        view.getRootView().getLocationOnScreen(pos);
        oval.offset(pos[0], pos[1]);
        outRect.set(Math.round(oval.left), Math.round(oval.top), Math.round(oval.right), Math.round(oval.bottom));
    }

    public static void collectTransitionViews(View view, List transitionViews) {
        // transitionViewsSize marks where entries added by this call begin; the entries before it
        // are the caller's.
        int transitionViewsSize = transitionViews.size();
        boolean found = false;
        int i = 0;
        int size = transitionViews.size();
        while (true) {
            if (i >= size) {
                break;
            }
            if (transitionViews.get(i) != view) {
                i++;
            } else {
                found = true;
                break;
            }
        }
        if (found) {
            return;
        }
        // Only views with a transition name are collected, so an unnamed view adds nothing, not
        // even its named descendants.
        if (ViewCompat.TransitionHelper.getTransitionName(view) != null) {
            transitionViews.add(view);
        }
        // The loop walks the growing tail of the list, so children added here are visited in turn,
        // giving a breadth-first walk through named views only. For example, named A with named
        // child B and unnamed child C collects A and B, and C's children are never reached.
        for (int i2 = transitionViewsSize; i2 < transitionViews.size(); i2++) {
            View transitionView = (View) transitionViews.get(i2);
            if (transitionView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) transitionView;
                int childCount = viewGroup.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = viewGroup.getChildAt(j);
                    boolean found2 = false;
                    int k = 0;
                    while (true) {
                        // Children are checked only against the caller's entries, not against
                        // those added in this call.
                        if (k >= transitionViewsSize) {
                            break;
                        } else if (transitionViews.get(k) != child) {
                            k++;
                        } else {
                            found2 = true;
                            break;
                        }
                    }
                    if (!found2) {
                        if (ViewCompat.TransitionHelper.getTransitionName(child) != null) {
                            transitionViews.add(child);
                        }
                    }
                }
            }
        }
    }
}

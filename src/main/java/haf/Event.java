package haf;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A value a view model hands its screen once: the screen reads content and sets it to null (or
 * takes it with getIfNotHandled), so a value that a flow replays is not handled twice. The screens
 * ask for unhandled content under three names.
 */
public class Event<T> {

    private T content;

    public Event(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public boolean isNotHandled() {
        return content != null;
    }

    public boolean hasContent() {
        return isNotHandled();
    }

    public boolean hasUnhandledContent() {
        return isNotHandled();
    }

    /**
     * Hands the content to the action the first time only.
     */
    public void consume(Function1<? super T, Unit> action) {
        T unhandled = getIfNotHandled();
        if (unhandled != null) {
            action.invoke(unhandled);
        }
    }

    /**
     * The content the first time, null afterwards.
     */
    public T getIfNotHandled() {
        T unhandled = content;
        content = null;
        return unhandled;
    }
}

package haf;

/**
 * A value a view model hands its screen once: the screen reads content and sets it to null, so a
 * value that a flow replays is not handled twice.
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
}

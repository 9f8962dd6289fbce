/*
 * Completes the owning SaveTask.Request's completion with null once a task finishes, whatever the
 * TaskResult holds.
 */
package talnolor;

public final class SaveCompleteListener implements CompletionListener {
    public final SaveTask.Request owner;

    public SaveCompleteListener(SaveTask.Request request) {
        this.owner = request;
    }

    @Override
    public final void onComplete(TaskResult task) {
        this.owner.completion.complete(null);
    }
}

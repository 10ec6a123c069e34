/*
 * Runs on the dispatcher's chosen executor. It calls the dispatcher's listener while holding the
 * dispatcher's lock, so listener calls made through one dispatcher by these runnables never
 * overlap.
 */
package app.tasks;

public final class CompleteRunnable implements Runnable {
    public final CompleteDispatcher dispatcher;
    public final Task task;

    public CompleteRunnable(CompleteDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        CompleteDispatcher completeDispatcher = this.dispatcher;
        Task task = this.task;
        synchronized (completeDispatcher.lock) {
            if (completeDispatcher.listener != null) {
                completeDispatcher.listener.onComplete(task);
            }
        }
    }
}

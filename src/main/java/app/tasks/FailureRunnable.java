/*
 * Delivers a task's stored exception to the dispatcher's FailureListener, on whatever thread the
 * dispatcher's executor runs it.
 */
package app.tasks;

public final class FailureRunnable implements Runnable {
    public final FailureDispatcher dispatcher;
    public final Task task;

    public FailureRunnable(FailureDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        FailureDispatcher failureDispatcher = this.dispatcher;
        synchronized (failureDispatcher.lock) {
            if (failureDispatcher.listener != null) {
                Exception exception;
                // The exception is read under the task's own lock, nested inside the dispatcher's
                // lock, so the value written by setException() is visible on this thread.
                synchronized (task.lock) {
                    exception = task.exception;
                }
                failureDispatcher.listener.onFailure(exception);
            }
        }
    }
}

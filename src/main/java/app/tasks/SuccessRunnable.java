/*
 * Reads the task's result through getResult() and hands it to the dispatcher's listener under the
 * dispatcher's lock. getResult() throws if the task failed or has not completed.
 */
package app.tasks;

public final class SuccessRunnable implements Runnable {
    public final SuccessDispatcher dispatcher;
    public final Task task;

    public SuccessRunnable(SuccessDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        SuccessDispatcher successDispatcher = this.dispatcher;
        synchronized (successDispatcher.lock) {
            if (successDispatcher.listener != null) {
                successDispatcher.listener.onSuccess(task.getResult());
            }
        }
    }
}

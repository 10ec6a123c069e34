package app.tasks;

public final class FailureRunnable implements Runnable {
    public final FailureDispatcher dispatcher;
    public final Task task;

    public FailureRunnable(FailureDispatcher dispatcher2, Task task2) {
        this.dispatcher = dispatcher2;
        this.task = task2;
    }

    @Override
    public final void run() {
        FailureDispatcher failureDispatcher = this.dispatcher;
        Task task2 = this.task;
        synchronized (failureDispatcher.lock) {
            if (failureDispatcher.listener != null) {
                Exception exception;
                // The exception is read under the task lock nested inside the dispatcher lock;
                // code taking both should keep this order.
                synchronized (task2.lock) {
                    exception = task2.exception;
                }
                failureDispatcher.listener.onFailure(exception);
            }
        }
    }
}

package app.tasks;

public final class SuccessRunnable implements Runnable {
    public final SuccessDispatcher dispatcher;
    public final Task task;

    public SuccessRunnable(SuccessDispatcher dispatcher2, Task task2) {
        this.dispatcher = dispatcher2;
        this.task = task2;
    }

    @Override
    public final void run() {
        SuccessDispatcher successDispatcher = this.dispatcher;
        Task task2 = this.task;
        synchronized (successDispatcher.lock) {
            if (successDispatcher.listener != null) {
                // getResult runs inside the dispatcher lock and throws if the task is incomplete
                // or failed.
                successDispatcher.listener.onSuccess(task2.getResult());
            }
        }
    }
}

/*
 * Hands a task to a FailureListener only when isSuccessful() is false, which is also the case for
 * a task that has not completed. The listener is checked under lock, and a FailureRunnable carries
 * the call onto the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class FailureDispatcher<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final FailureListener listener;

    public FailureDispatcher(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        if (!task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureRunnable(this, task));
        }
    }
}

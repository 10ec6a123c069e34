package app.tasks;

import java.util.concurrent.Executor;

/**
 * Passes a task to its SuccessListener only when isSuccessful() is true, through a SuccessRunnable
 * on the given executor. Failed or unfinished tasks are dropped here, and the listener is checked
 * again when the runnable runs.
 */
public final class SuccessDispatcher<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final SuccessListener<? super ResultT> listener;

    public SuccessDispatcher(Executor executor, SuccessListener<? super ResultT> successListener) {
        this.executor = executor;
        this.listener = successListener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessRunnable(this, task));
        }
    }
}

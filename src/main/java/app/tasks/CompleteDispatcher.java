/*
 * Forwards every task to a CompleteListener through the given executor, whatever its outcome. The
 * listener is checked under lock before a CompleteRunnable is queued, and the runnable checks it
 * again when it runs.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CompleteDispatcher<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final CompleteListener<ResultT> listener;

    public CompleteDispatcher(Executor executor, CompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteRunnable(this, task));
    }
}

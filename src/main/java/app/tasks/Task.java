/*
 * Holds a single outcome, either a result or an exception, set once under lock. Setting it then
 * drains the listener queue, and dispatchIfComplete() runs that drain again for listeners added
 * after completion. Every reader checks completed and exception under the same lock, so the two
 * fields are always seen together.
 */
package app.tasks;

public final class Task<ResultT> {
    public boolean completed;
    public Exception exception;
    public final Object lock = new Object();
    public final ListenerQueue<ResultT> listenerQueue = new ListenerQueue<>();
    public ResultT result;

    public Task() {
    }

    public final void setResult(ResultT resultT) {
        synchronized (this.lock) {
            // Only the first setResult or setException call takes effect; any later call throws
            // instead of overwriting the outcome.
            if (!this.completed) {
                this.completed = true;
                this.result = resultT;
            } else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        // Listeners run after the lock is released, so a listener that calls isSuccessful() or
        // getResult() on this task does not block on its own notifier.
        this.listenerQueue.notifyListeners(this);
    }

    public final void setException(Exception exc) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.exception = exc;
            } else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        this.listenerQueue.notifyListeners(this);
    }

    public final ResultT getResult() {
        ResultT value;
        synchronized (this.lock) {
            if (!this.completed) {
                throw new IllegalStateException("Task is not yet complete");
            } else if (this.exception != null) {
                // A failed task rethrows its stored exception wrapped in the unchecked
                // TaskRuntimeException. A result of null set through setResult is returned as
                // null.
                throw new TaskRuntimeException(this.exception);
            } else {
                value = this.result;
            }
        }
        return value;
    }

    public final void dispatchIfComplete() {
        synchronized (this.lock) {
            if (!this.completed) {
                return;
            }
        }
        // Lets listeners added after completion still be called. If a drain is already running,
        // this call returns and the running drain picks them up.
        this.listenerQueue.notifyListeners(this);
    }

    public final boolean isSuccessful() {
        boolean successful;
        synchronized (this.lock) {
            // False both before completion and after a failure, so a caller cannot tell those two
            // states apart from this value alone.
            if (!this.completed || this.exception != null) {
                successful = false;
            } else {
                successful = true;
            }
        }
        return successful;
    }
}
